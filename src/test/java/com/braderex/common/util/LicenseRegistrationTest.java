/*
 * Starts VendorWebServer on a free port before each test, points the registration URL at it, and
 * deletes the two result files that LicenseRegistration writes in the working directory, both
 * before and after. The tests cover the connectivity probe, a valid post whose refusal code is
 * written to ProcessingResult.dat, a blocked mail domain that stops at validation, and the
 * per-field codes from validateData.
 */
package com.braderex.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import hosts.VendorWebServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The connectivity probe and the licence registration post, against the vendor web server's stand-in. */
public class LicenseRegistrationTest {

    private HttpServer server;
    private String base;
    private final File validation = new File("ValidationResults.dat");
    private final File processing = new File("ProcessingResult.dat");

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which is read back on the next line.
        server = VendorWebServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The URL is static, so it is reset for each test's server.
        HttpConnection.BRADEREX_REGISTRATION_URL = base + "app/DownReplyApp";
        validation.delete();
        processing.delete();
    }

    @After
    public void stopServer() {
        server.stop(0);
        validation.delete();
        processing.delete();
    }

    @Test(timeout = 30000)
    public void probeSeesTheServerAndItsAbsence() {
        // isConnectionAvailable probes this static web URL.
        HttpConnection.BRADEREX_WEB_URL = base;
        assertTrue(HttpConnection.isConnectionAvailable());
        // -1 waits until the poll ends.
        assertEquals(HttpConnection.CONNECTION_AVAILABLE, HttpConnection.getConnectionAvailability(base + "?wait", -1));

        // Once the server stops, the same probe reports the connection as not available.
        server.stop(0);
        assertEquals(HttpConnection.CONNECTION_NOT_AVAILABLE, HttpConnection.getConnectionAvailability(base + "?stopped", -1));
    }

    @Test(timeout = 30000)
    public void goodFieldsArePostedAndTheRefusalRecorded() throws Exception {
        LicenseRegistration.main(new String[] {"Ann Lee", "Acme Storage", "ann@acme.example", "(555) 010-2000", "1"});

        // One validation code per field, with 0 meaning valid; the processing file holds the code
        // the server replied with.
        assertEquals(Arrays.asList("0", "0", "0", "0"), Files.readAllLines(validation.toPath()));
        assertEquals(Arrays.asList("" + VendorWebServer.REFUSED), Files.readAllLines(processing.toPath()));
    }

    @Test(timeout = 30000)
    public void blockedDomainStopsAtValidation() throws Exception {
        LicenseRegistration.main(new String[] {"Ann Lee", "Acme Storage", "ann@mail.HOTMAIL.com", "555-0100", "1"});

        // The third code is -1 because the mail domain matches regardless of case, and no
        // processing file is written, so nothing was posted.
        assertEquals(Arrays.asList("0", "0", "-1", "0"), Files.readAllLines(validation.toPath()));
        assertFalse(processing.exists());
    }

    @Test
    public void fieldRules() {
        // Null or blank fields all give -1.
        assertArrayEquals(new int[] {-1, -1, -1, -1}, LicenseRegistration.validateData(null, " ", null, null));
        // The literal name "null", a domain without a dot and the short phone "+1 555" are each
        // rejected.
        assertArrayEquals(new int[] {-1, 0, -1, -1}, LicenseRegistration.validateData("null", "c", "ann.lee@acme", "+1 555"));
    }
}
