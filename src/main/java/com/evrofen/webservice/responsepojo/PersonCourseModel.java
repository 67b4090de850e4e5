/*
 * Holds one address string, read and written through a plain getter and setter.
 */
package com.evrofen.webservice.responsepojo;

public class PersonCourseModel {
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
