/*
 * Starts a GreenMail SMTP server before each test and stops it after, sends mail through EmailUtil
 * to it, and inspects what arrived. send builds one message for all recipients, with the text as
 * its first part and each file as a further part. sendIndividual builds one message per recipient.
 * Other tests cover the refusal of empty text without attachments, the address rules, and the
 * helpers that split and de-duplicate address lists.
 */
package com.braderex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.braderex.common.exception.SANMailException;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** EmailUtil sets only mail.host, so the SMTP server listens on 127.0.0.1 port 25. */
public class EmailUtilTest {

    /**
     * The folder and the files made in it are deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GreenMail smtp;

    /**
     * Two recipients, so every successful send leaves two messages on the server.
     */
    private final List to = Arrays.asList("alice@san.example", "carol@san.example");

    @Before
    public void startServer() {
        smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
    }

    @After
    public void stopServer() {
        smtp.stop();
    }

    @Test(timeout = 30000)
    public void sendDeliversOneMessageWithTextAndAttachmentsToAllRecipients() throws Exception {
        File report = folder.newFile("report.txt");
        Files.write(report.toPath(), "ports: 16\n".getBytes("US-ASCII"));
        File zones = folder.newFile("zones.csv");
        Files.write(zones.toPath(), "a,b\n".getBytes("US-ASCII"));

        EmailUtil.send("127.0.0.1", to, "admin@san.example", "Fabric report", "See attached.",
                       Arrays.asList(report, zones));

        MimeMessage[] received = smtp.getReceivedMessages();
        assertEquals(2, received.length);   // one copy in each recipient's mailbox
        // Equal Message-IDs show that the two copies are one message.
        assertEquals(received[0].getMessageID(), received[1].getMessageID());
        MimeMessage m = received[0];
        assertEquals("Fabric report", m.getSubject());
        // Both recipients appear in the To header.
        assertEquals("alice@san.example, carol@san.example", m.getHeader("To", ","));
        MimeMultipart parts = (MimeMultipart) m.getContent();
        // The text part comes first, then the attachments in the order they were given.
        assertEquals(3, parts.getCount());
        assertEquals("See attached.", parts.getBodyPart(0).getContent());
        assertEquals("report.txt", parts.getBodyPart(1).getFileName());
        assertEquals("zones.csv", parts.getBodyPart(2).getFileName());
    }

    @Test(timeout = 30000)
    public void sendIndividualSendsOneMessagePerRecipient() throws Exception {
        // A null sender and a null attachment list are passed here.
        EmailUtil.sendIndividual("127.0.0.1", to, null, "Notice", "One each.", null);

        MimeMessage[] received = smtp.getReceivedMessages();
        assertEquals(2, received.length);
        // Distinct IDs and one recipient each show separate messages.
        assertNotEquals(received[0].getMessageID(), received[1].getMessageID());
        assertEquals(1, received[0].getAllRecipients().length);
        assertEquals(1, received[1].getAllRecipients().length);
    }

    @Test(timeout = 30000)
    public void emptyTextWithoutAttachmentsIsRefused() {
        try {
            // Both empty text here and null text in the next call count as no content when there
            // are no attachments.
            EmailUtil.send("127.0.0.1", to, null, "Notice", "", null);
            fail("send");
        }
        catch (SANMailException expected) {
        }
        try {
            EmailUtil.sendIndividual("127.0.0.1", to, null, "Notice", null, null);
            fail("sendIndividual");
        }
        catch (SANMailException expected) {
        }
        // Neither refused call delivered anything.
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    @Test(timeout = 30000)
    public void addressRules() throws Exception {
        assertFalse(EmailUtil.isValidEmailAddress("bob@"));
        // One bad address in a semicolon-separated list fails the whole list; a comma-separated
        // list is also accepted.
        assertFalse(EmailUtil.isValidEmailAddresses("alice@san.example;bob@"));
        assertTrue(EmailUtil.isValidEmailAddresses("alice@san.example, carol@san.example"));
        try {
            // An invalid recipient makes send throw before anything is delivered.
            EmailUtil.send("127.0.0.1", Arrays.asList("bob@"), null, "Notice", "text", null);
            fail("bob@ was sent");
        }
        catch (SANMailException expected) {
        }
        assertEquals(0, smtp.getReceivedMessages().length);

        // The second check is stricter: it rejects spaces, a leading dot, doubled dots in either
        // part, a trailing dot, and a domain without a dot.
        assertTrue(EmailUtil.isValidEmailAddress2("first.last@mail.san.example"));
        assertFalse(EmailUtil.isValidEmailAddress2("bob@"));
        assertFalse(EmailUtil.isValidEmailAddress2("a b@san.example"));
        assertFalse(EmailUtil.isValidEmailAddress2(".bob@san.example"));
        assertFalse(EmailUtil.isValidEmailAddress2("bo..b@san.example"));
        assertFalse(EmailUtil.isValidEmailAddress2("bob@san..example"));
        assertFalse(EmailUtil.isValidEmailAddress2("bob@san.example."));
        assertFalse(EmailUtil.isValidEmailAddress2("bob@localhost"));

        // Commas, semicolons and whitespace, newlines included, all split addresses. The later
        // duplicate is dropped and the result is joined with semicolons; the list form trims each
        // address and skips the empty piece between ";" and ",".
        assertEquals("a@x.example;b@y.example", EmailUtil.copyWithoutDuplicate("a@x.example,\n b@y.example;a@x.example"));
        assertEquals(Arrays.asList("a@x.example", "b@y.example"), EmailUtil.toListOfEmailString(" a@x.example ;,b@y.example\r\n"));
    }
}
