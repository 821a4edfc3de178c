package com.alvifen.quranemajeedapp.org.mrqenglish;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the launcher activity under Robolectric and writes a PNG: java ... ScreenshotMain [out.png] */
public class ScreenshotMain {
  public static void main(String[] args) {
    if (args.length > 0) System.setProperty("screenshot.out", args[0]);
    Result r = new JUnitCore().run(LauncherScreenshot.class);
    for (Failure f : r.getFailures()) System.err.println(f.getTrace());
    System.exit(r.wasSuccessful() ? 0 : 1);
  }
}
