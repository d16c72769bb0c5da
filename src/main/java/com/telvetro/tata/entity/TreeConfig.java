/*
 * Serializable settings holder with two string values, bury_url and background, and a nested
 * PassState. PassState is a non-static inner class that is also Serializable, so serializing it
 * writes the enclosing TreeConfig too. Building one outside this class takes config.new
 * PassState().
 */
package com.telvetro.tata.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TreeConfig implements Serializable{

    private String bury_url;

    private String background;

    private PassState pass_state;

    public String getBury_url() {
        return bury_url;
    }

    public void setBury_url(String bury_url) {
        this.bury_url = bury_url;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public PassState getPass_state() {
        return pass_state;
    }

    public void setPass_state(PassState pass_state) {
        this.pass_state = pass_state;
    }

   public class PassState implements Serializable {

       /**
        * An int flag that defaults to 0. This class neither interprets it nor relates it to
        * has_pass.
        */
       private int need_pass;
       /**
        * Kept by reference, so changes made to the list returned by getHas_pass show up in this
        * object.
        */
       private ArrayList<String> has_pass;
       /**
        * mobile and mobile_area are separate Strings, and nothing here joins or checks them.
        */
       private String mobile;
       private String mobile_area;

       public ArrayList<String> getHas_pass() {
           return has_pass;
       }

       public void setHas_pass(ArrayList<String> has_pass) {
           this.has_pass = has_pass;
       }

       public int getNeed_pass() {
           return need_pass;
       }

       public void setNeed_pass(int need_pass) {
           this.need_pass = need_pass;
       }

       public String getMobile() {
           return mobile;
       }

       public void setMobile(String mobile) {
           this.mobile = mobile;
       }

       public String getMobile_area() {
           return mobile_area;
       }

       public void setMobile_area(String mobile_area) {
           this.mobile_area = mobile_area;
       }
   }

}
