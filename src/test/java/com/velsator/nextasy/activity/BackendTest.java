package com.velsator.nextasy.activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import host.BackendServer;
import host.Device;

/** The app's server on this machine and a device that grants the manifest's permissions. */
public abstract class BackendTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(folder.getRoot());
        Device.grantManifestPermissions();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
