// Starts the app as a device would: the backend stand-in on this machine, the manifest's
// application and launcher activity under Robolectric, the manifest's permissions granted. It
// prints what the app did and shows. The device's storage (the app's preferences and files) and
// the server's accounts are kept under target/device, so a second run authenticates.
// Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
package host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.TextView;

import com.velsator.nextasy.auth.AuthenticationManager;
import com.velsator.nextasy.credentials.CredentialsManager;

import org.apache.cordova.CordovaActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        File device = new File(System.getProperty("device.dir", "target/device"));
        BackendServer server = new BackendServer(new File(device, "backend"));
        Application app = RuntimeEnvironment.getApplication();
        File storage = new File(device, "app");
        copy(storage, app.getDataDir());
        File log = new File(app.getFilesDir(), "cordova.log");
        long logStart = log.length();
        try {
            Device.grantManifestPermissions();
            Device.installPlayServices();
            CordovaActivity activity = (CordovaActivity) Device.launch().get();
            ShadowWebView webView = shadowOf(activity.appView);
            Device.runUntil(() -> AuthenticationManager.getInstance().getSessionId() != null
                    || ShadowAlertDialog.getLatestAlertDialog() != null);
            Device.runUntil(() -> webView.getLastLoadedUrl() != null || webView.getLastLoadDataWithBaseURL() != null);

            System.out.println("== log");
            byte[] logBytes = log.exists() ? Files.readAllBytes(log.toPath()) : new byte[0];
            System.out.print(new String(logBytes, (int) logStart, logBytes.length - (int) logStart, "UTF-8"));
            System.out.println("== stored user: " + CredentialsManager.getInstance().getCredentials().getUsername());
            System.out.println("== session: " + AuthenticationManager.getInstance().getSessionId());
            System.out.println("== page loaded: " + (webView.getLastLoadedUrl() != null ? webView.getLastLoadedUrl()
                    : webView.getLastLoadDataWithBaseURL() == null ? null : webView.getLastLoadDataWithBaseURL().baseUrl));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
            }
        } finally {
            copy(app.getDataDir(), storage);
            server.stop();
        }
    }

    private static void copy(File from, File to) throws Exception {
        if (!from.exists()) {
            return;
        }
        try (Stream<Path> paths = Files.walk(from.toPath())) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.toPath().resolve(from.toPath().relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
