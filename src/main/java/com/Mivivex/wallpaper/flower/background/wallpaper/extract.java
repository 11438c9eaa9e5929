package com.Mivivex.wallpaper.flower.background.wallpaper;

/**
 * One ad slot's settings, parsed from a "patti" slot string of eight comma-separated values in
 * the order of the fields below. Any other number of parts leaves the strings "" and the numbers
 * 0, so the slot's caps stop its ad.
 */
public class extract {
  /** Network type, for AdHelper.setCurrentAdType. */
  public String adType = "";
  /** Ad id; for Unity "gameId#placement". */
  public String adId = "";
  /** Milliseconds of the pre-ad screen, 0 for none. */
  public long coldValue;
  public long dailyImpressionCap;
  public long dailyClickCap;
  /** For AdHelper.shouldShowAd. */
  public long startAfter, everyCount, maxCount;

  public extract(String slot) {
    String[] parts = slot.split(",", -1);
    if (parts.length == 8) {
      adType = parts[0];
      adId = parts[1];
      coldValue = Long.parseLong(parts[2]);
      dailyImpressionCap = Long.parseLong(parts[3]);
      dailyClickCap = Long.parseLong(parts[4]);
      startAfter = Long.parseLong(parts[5]);
      everyCount = Long.parseLong(parts[6]);
      maxCount = Long.parseLong(parts[7]);
    }
  }
}
