/*
 * Event carrying a single address string, set once at construction.
 */
package com.almetra.business.integralmall.event;

public class EventAddressSelected {

    public String address;

    public EventAddressSelected(String address){
        this.address = address;
    }

}
