package jl.the.acesup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the game and plays the input given in the system property "input", steps
 * split by spaces: "x,y" taps, "x1,y1,x2,y2" drags (surface pixels of 1080x1920, y down) and
 * "back" presses the back key. Prints the screen that shows after launch and after each step,
 * and each Toast and started Activity.
 */
@RunWith(RobolectricTestRunner.class)
public final class Start {

    @Test
    public void run() {
        // The game prints a stack trace at each settings read, as their file name is hidden.
        System.setErr(new java.io.PrintStream(java.io.OutputStream.nullOutputStream()));
        final Device device = Device.launch();
        device.settle();
        print(device, "launch");
        for (String step : System.getProperty("input", "").trim().split("\\s+")) {
            if (step.isEmpty()) {
                continue;
            }
            final String[] n = step.split(",");
            if (step.equals("back")) {
                device.back();
            } else if (n.length == 2) {
                device.tap(Float.parseFloat(n[0]), Float.parseFloat(n[1]));
            } else if (n.length == 4) {
                device.drag(Float.parseFloat(n[0]), Float.parseFloat(n[1]), Float.parseFloat(n[2]), Float.parseFloat(n[3]));
            } else {
                throw new IllegalArgumentException("not a step: " + step);
            }
            device.settle();
            print(device, step);
        }
    }

    private static String lastToast;

    private static void print(Device device, String step) {
        System.out.println(step + ": " + device.screen());
        final String toast = device.latestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  toast: " + toast);
        }
        lastToast = toast;
        for (android.content.Intent intent; (intent = device.nextStartedActivity()) != null; ) {
            System.out.println("  started: " + intent.getAction() + " " + intent.getData());
        }
    }
}
