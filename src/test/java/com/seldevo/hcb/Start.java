package com.seldevo.hcb;

import mallserver.MallServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start: runs the stub mall server, then the app under Robolectric (see StartRun and the README).
 * Arguments: [ActivityName] [key=value ...] [--user=1|2|none]
 */
public class Start {

    public static void main(String[] args) throws Exception {
        MallServer server = MallServer.start(Integer.getInteger("hcb.port", 0));
        System.setProperty("hcb.server.url", server.getBaseUrl());
        System.setProperty("hcb.start.args", String.join("\u0001", args));
        System.out.println("[start] mall server at " + server.getBaseUrl());
        Result[] result = new Result[1];
        // Robolectric's main thread is not a daemon: run it in a sibling group and wait for the test alone.
        ThreadGroup group = new ThreadGroup(Thread.currentThread().getThreadGroup().getParent(), "robolectric");
        Thread thread = new Thread(group, () -> result[0] = new JUnitCore().run(StartRun.class));
        thread.start();
        thread.join();
        Class.forName("org.robolectric.util.TempDirectory$1");
        result[0].getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        System.exit(result[0].wasSuccessful() ? 0 : 1);
    }
}
