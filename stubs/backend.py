#!/usr/bin/env python3
"""Stand-in backend for the four hosts that the app's code names and that can't be had here:
www.app-backend.example (registration and OTP, with a stand-in SMS gateway that writes each
message to this server's output), api.dealers.example (dealer lists), www.vendor-site.example
(price list and spec sheet) and www.media-host.example (feature images). It answers them on this
machine over HTTP (port 80) and HTTPS (port 443) from the data files beside it (and the 360
frames from the app's own solid-colour drawable of each colour); stubs/hosts
points those names here.

    python3 stubs/backend.py CERT.pem KEY.pem
"""
import json
import os
import re
import secrets
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))

users = {}          # mobile -> the registration's fields
otps = {}           # mobile -> the OTP last sent to it
request_ids = [1000]
lock = threading.Lock()


def send_otp(mobile):
    """The stand-in SMS gateway: sends a fresh OTP and answers as a gateway does."""
    otp = '%06d' % secrets.randbelow(1000000)
    with lock:
        otps[mobile] = otp
        request_ids[0] += 1
        request_id = request_ids[0]
    print('SMS to %s: %s' % (mobile, otp), flush=True)
    return 'sms:true:<RESULT REQID=%d>' % request_id


def register(fields):
    for name in ('name', 'email', 'mobile', 'password'):
        if not fields.get(name):
            return 'sms:false:missing %s' % name
    with lock:
        users[fields['mobile']] = fields
    return send_otp(fields['mobile'])


def regenerate(fields):
    mobile = fields.get('mobile', '')
    with lock:
        known = mobile in users
    return send_otp(mobile) if known else 'sms:false:mobile %s is not registered' % mobile


def confirm(fields):
    otp = fields.get('otp', '')
    with lock:
        sent = otps.get(fields.get('usermobile', ''))
    return 'success' if otp and otp == sent else 'failed: wrong OTP'


def dealers(fields):
    with open(os.path.join(HERE, 'dealers.json')) as data:
        by_city = json.load(data)
    return json.dumps({'server response': by_city.get(fields.get('city', ''), [])})


API = {
    ('www.app-backend.example', '/mobile-app/api/register.php'): register,
    ('www.app-backend.example', '/mobile-app/api/otpregenrate.php'): regenerate,
    ('www.app-backend.example', '/mobile-app/api/confirm.php'): confirm,
    ('api.dealers.example', '/app/dealersjson.php'): dealers,
}
TYPES = {'.xml': 'text/xml', '.pdf': 'application/pdf', '.jpg': 'image/jpeg', '.png': 'image/png'}


def data_file(host, path):
    """The file that answers a static path: the vendor's files, the group's image, or the colour's 360 frame."""
    if host == 'www.vendor-site.example' and path.startswith('/app/'):
        name = os.path.normpath(os.path.join(HERE, 'vendor', path[len('/app/'):]))
        if name.startswith(os.path.join(HERE, 'vendor') + os.sep):
            return name
    image = re.fullmatch(r'/app/images/([a-z]+)\d+\.jpg', path)
    if host == 'www.media-host.example' and image:
        return os.path.join(HERE, 'images', image.group(1) + '.jpg')
    frame = re.fullmatch(r'/mobile-app/images/bike_(black|blue|grey|green|red)_image1_([1-9]|1\d|2[0-4])\.png', path)
    if host == 'www.app-backend.example' and frame:
        return os.path.join(HERE, '..', 'src', 'main', 'res', 'drawable', 'tvs_' + frame.group(1) + '.png')
    return None


class Handler(BaseHTTPRequestHandler):

    def answer(self, fields):
        host = self.headers.get('Host', '').split(':')[0]
        path = urlsplit(self.path).path
        api = API.get((host, path))
        if api:
            return self.reply(200, 'text/plain', api(fields).encode())
        name = data_file(host, path)
        if name and os.path.isfile(name):
            with open(name, 'rb') as data:
                return self.reply(200, TYPES.get(os.path.splitext(name)[1], 'application/octet-stream'), data.read())
        self.reply(404, 'text/plain', b'not found')

    def reply(self, status, kind, body):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.answer(single(parse_qs(urlsplit(self.path).query)))

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length', 0))).decode()
        self.answer(single(parse_qs(body)))

    def log_message(self, format, *args):
        print('%s %s' % (self.headers.get('Host', '') if hasattr(self, 'headers') else '', format % args), flush=True)


def single(query):
    return {name: values[0] for name, values in query.items()}


def main(cert, key):
    secure = ThreadingHTTPServer(('127.0.0.1', 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    secure.socket = context.wrap_socket(secure.socket, server_side=True)
    plain = ThreadingHTTPServer(('127.0.0.1', 80), Handler)
    threading.Thread(target=plain.serve_forever, daemon=True).start()
    print('stand-in backend on 127.0.0.1:80 and :443', flush=True)
    secure.serve_forever()


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
