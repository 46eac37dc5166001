/*
 * Wraps one public String field, images, which is null until assigned.
 */
package com.rallato.espitha.models;

public class VehiclesImages {

  public String images;
}
