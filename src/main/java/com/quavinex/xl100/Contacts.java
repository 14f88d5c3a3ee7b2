package com.quavinex.xl100;

/**
 * One dealer row: name, address, email and mobile, in the order the dealer JSON is read.
 */
public class Contacts {

    private String name, address, email, mobile;

    public Contacts(String name, String address, String email, String mobile) {
        this.name = name;
        this.address = address;
        this.email = email;
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
