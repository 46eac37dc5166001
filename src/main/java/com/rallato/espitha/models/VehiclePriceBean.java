/*
 * Only public String fields; from, to and price1 stay text and are null until set.
 */
package com.rallato.espitha.models;

public class VehiclePriceBean {

    public  String id;
    public  String pack_name;
    public  String from;
    public  String to;
    public  String price1;
    public  String securitydeposit;
    public  String costofexkm;
    public String status1;
    public String  vehicle_id;
    
}
