/*
 * Wraps a list of Address objects under the name messages, which is read and written through its
 * accessors.
 */
package com.caldara.mall.model;

import com.caldara.mall._my.address_management.model.Address;

import java.util.List;

public class DeAddressList {

    /**
     * Null until setMessages is called; the list is stored and returned by reference.
     */
    List<Address> messages;

    public List<Address> getMessages() {
        return messages;
    }

    public void setMessages(List<Address> messages) {
        this.messages = messages;
    }

    @Override
    public String toString() {
        return "DeAddressList{" +
                "messages=" + messages +
                '}';
    }
}
