#!/usr/bin/env bash
# Makes, at build time, the self-signed certificate for the host names in stubs/hosts that
# stubs/backend.py serves, and a trust store holding it for the JVM (-Djavax.net.ssl.trustStore).
set -euo pipefail
out=${1:-target/stub}
[ -f "$out/truststore.p12" ] && exit 0
mkdir -p "$out"
names=$(sed -n 's/^127\.0\.0\.1 //p' "$(dirname "$0")/hosts" | tr ' ' '\n' | sed 's/^/DNS:/' | paste -sd,)
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=stand-in-backend \
    -addext "subjectAltName=$names" -keyout "$out/key.pem" -out "$out/cert.pem" 2> /dev/null
keytool -importcert -noprompt -alias stand-in-backend -file "$out/cert.pem" \
    -keystore "$out/truststore.p12" -storetype PKCS12 -storepass changeit > /dev/null 2>&1
