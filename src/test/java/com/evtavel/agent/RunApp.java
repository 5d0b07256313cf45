package com.evtavel.agent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start here: runs EvtavelApplication and WelcomeActivity in Robolectric against the
 * API server stand-in, lets the splash route on, then takes the steps given in -Dapp.steps,
 * printing the screen and writing target/screens/NN.png after each. Steps, separated by ";":
 *   type:ID=TEXT   click:ID-or-TEXT   row:TEXT   cell:ID=N   tap:ID-or-TEXT   hold:ID-or-TEXT
 *   enter:ID   swipe:ID   scroll:ID   back   wait:MS   reopen
 * Of several matches, X@N names the N-th (from 0), A>X the X in the row or cell of A:
 * click:附近二手房>更多   click:group_gv>image@4
 * (reopen closes the app and starts it again with its stored data; a back that closes the last screen
 * leaves no screen to draw, until a reopen.)
 * The device holds the gallery's pictures (-Dapp.gallery=DIR, else a few plain ones) and the phone's
 * contacts (-Dapp.contacts="name:number,..."); README's Start section tells more.
 * e.g. mvn -q test -Dtest=RunApp -Dapp.steps="click:同意;type:login_phone=13800000000"
 * Surefire's default includes don't match the name, so `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(RunApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        DeviceGallery.fill(System.getProperty("app.gallery"));
        DeviceGallery.contacts(System.getProperty("app.contacts", "").split("[,:]"));
        System.out.println("API server stand-in on " + AppDriver.server().url());
        app.launch().settle(2500);
        int n = 0;
        show(app, n++);
        String steps = System.getProperty("app.steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println(">>> " + step);
            try {
                if (step.startsWith("type:")) {
                    String[] kv = step.substring(5).split("=", 2);
                    app.type(kv[0], kv[1]);
                } else if (step.startsWith("click:")) {
                    app.click(step.substring(6));
                } else if (step.startsWith("row:")) {
                    app.row(step.substring(4));
                } else if (step.startsWith("cell:")) {
                    String[] kv = step.substring(5).split("=", 2);
                    app.cell(kv[0], Integer.parseInt(kv[1]));
                } else if (step.startsWith("tap:")) {
                    app.tap(app.find(step.substring(4)));
                } else if (step.startsWith("enter:")) {
                    app.enter(step.substring(6));
                } else if (step.startsWith("scroll:")) {
                    app.scroll(step.substring(7));
                } else if (step.startsWith("hold:")) {
                    app.hold(step.substring(5));
                } else if (step.startsWith("swipe:")) {
                    app.swipe(step.substring(6));
                } else if (step.equals("back")) {
                    app.back();
                } else if (step.equals("reopen")) {
                    app.reopen().settle(2500);
                } else if (step.startsWith("wait:")) {
                    app.settle(Long.parseLong(step.substring(5)));
                } else {
                    throw new IllegalArgumentException("unknown step " + step);
                }
            } catch (IllegalStateException e) {
                System.out.println("!!! " + e.getMessage());
            }
            show(app, n++);
        }
    }

    private static void show(AppDriver app, int n) throws Exception {
        System.out.print(app.screen());
        if (app.current() == null) return;     // the last screen closed
        File png = app.png(new File(String.format("target/screens/%02d.png", n)));
        System.out.println("(picture: " + png.getPath() + ")");
    }
}
