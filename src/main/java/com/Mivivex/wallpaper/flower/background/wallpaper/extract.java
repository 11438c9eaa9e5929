package com.Mivivex.wallpaper.flower.background.wallpaper;

/**
 * One ad slot's settings, parsed from a "patti" slot string of eight comma-separated values:
 * zev,johnson,saunders,grew,osborne,afghan,foremost,heaven. Any other number of parts leaves the
 * strings "" and the numbers 0, so the slot's caps stop its ad.
 */
public class extract {
  /** Network type, for AdHelper.setCurrentAdType. */
  public String zev = "";
  /** Ad id; for Unity "gameId#placement". */
  public String johnson = "";
  /** Milliseconds of the pre-ad screen, 0 for none. */
  public long saunders;
  /** Daily impression cap. */
  public long grew;
  /** Daily click cap. */
  public long osborne;
  /** startAfter, everyCount and maxCount for AdHelper.shouldShowAd. */
  public long afghan, foremost, heaven;

  public extract(String slot) {
    String[] parts = slot.split(",", -1);
    if (parts.length == 8) {
      zev = parts[0];
      johnson = parts[1];
      saunders = Long.parseLong(parts[2]);
      grew = Long.parseLong(parts[3]);
      osborne = Long.parseLong(parts[4]);
      afghan = Long.parseLong(parts[5]);
      foremost = Long.parseLong(parts[6]);
      heaven = Long.parseLong(parts[7]);
    }
  }
}
