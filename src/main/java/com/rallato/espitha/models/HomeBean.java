/*
 * Plain holder of public String fields with no behavior; every value, prices and dates included,
 * is kept as text, so readers parse numbers themselves, and any field never assigned stays null.
 */
package com.rallato.espitha.models;

public class HomeBean {


          public  String CABID;
        public  String  name;
        public  String  seating;
        public  String  transmission;
        public  String  package_name;
        public  String  price;
        public  String   avgLiter;
        public  String  avgmillageperliter;
        public  String  securitydeposit;
        public  String  deposit;
        public  String  costofexkm;
        public  String  fueltype;
        public  String  description;
        public  String  image;
        public  String   type;
        public  String  status1;
        public  String   created_on;
        public  String  brand;
        public  String   acType;
        public  String  drive_mode;
        public String pic_pin;
        public String  pic_point;
        public String pic_date;
}
