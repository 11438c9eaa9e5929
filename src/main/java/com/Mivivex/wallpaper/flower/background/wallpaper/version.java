/*
 * Holds the settings Gson builds from the "patti" JSON preference; field names must match the JSON
 * keys for values to be filled.
 */
package com.Mivivex.wallpaper.flower.background.wallpaper;

public class version {
  public String friendship31;
  public String friendship32;

  public String wichita;

  public String despite;
  public String lame;
  public String lied;
  public String friendship11;
  public String friendship12;
  public String friendship21;
  public String friendship22;
  public String friendship41;
  public String friendship42;

  public long leads;
  public long garfield,marks,paddy,solicitors;
}
