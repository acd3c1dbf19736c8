/*
 * Unchanged subclass of the library capture screen, used as the scanner's activity.
 */
package com.zebra.seipievisitorlog;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureAct extends CaptureActivity {
}
