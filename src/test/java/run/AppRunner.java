package run;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The run command: launches the app under Robolectric against the stub server and takes a user's
 * actions line by line from standard input (see README). Not a test: surefire doesn't pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    public static void main(String[] args) {
        System.setProperty("run.mode", args.length > 0 ? args[0] : "phone");
        Result result = new JUnitCore().run(AppRunner.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver("tablet".equals(System.getProperty("run.mode")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] parts = line.trim().split(" ", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            try {
                switch (parts[0]) {
                    case "tap": app.tap(arg); break;
                    case "hold": app.hold(arg); break;
                    case "touch": app.touch(Integer.parseInt(arg.split(" ")[0]), Integer.parseInt(arg.split(" ")[1])); break;
                    case "type": app.type(arg.split(" ", 2)[0], arg.contains(" ") ? arg.split(" ", 2)[1] : ""); break;
                    case "back": app.back(); break;
                    case "wait": app.waitFor(Long.parseLong(arg)); break;
                    case "screen": System.out.print(app.screen()); break;
                    case "shot": app.shot(new File(arg)); break;
                    case "scan": app.scan(arg); break;
                    case "swipe": app.swipe(arg); break;
                    case "page": System.out.println(AppDriver.readable(app.page())); break;
                    case "submit": System.out.println(AppDriver.readable(app.submit(arg))); break;
                    case "link": String page = app.link(arg); System.out.println(page == null ? "(no web page showing)" : AppDriver.readable(page)); break;
                    case "quit": return;
                    case "": break;
                    default: System.out.println("unknown action: " + parts[0]);
                }
            } catch (Exception e) {
                System.out.println("! " + e);
                e.printStackTrace();
            }
            System.out.flush();
        }
    }
}
