/*
 * Carries three values, a Boolean flag and two strings, set through the setters or the all-fields
 * constructor; the empty constructor leaves every field null.
 */
package com.ixsalin.clinisys.service;

public class AccordTraitement {

    /**
     * A boxed Boolean, so it can be null as well as true or false, and unboxing a null value
     * throws.
     */
    Boolean  accordVerbal;

    String  num;

    String  users;



    public AccordTraitement() {
    }

    public AccordTraitement(Boolean accordVerbal, String num, String users) {
        this.accordVerbal = accordVerbal;
        this.num = num;
        this.users = users;
    }

    public Boolean getAccordVerbal() {
        return accordVerbal;
    }

    public void setAccordVerbal(Boolean accordVerbal) {
        this.accordVerbal = accordVerbal;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    @Override
    public String toString() {
        return "AccordTraitement{" +
                "accordVerbal=" + accordVerbal +
                ", num='" + num + '\'' +
                ", users='" + users + '\'' +
                '}';
    }
}
