/*
 * Tests reading the server init file, which holds a server name, a user name and an encrypted
 * password, each on its own line. A freshly written file reads as the first time after
 * installation. After markInitFile, both a fresh read of that file and the static check report
 * that it is not. Files with a blank user line, or with unexpected text after the password, must
 * raise a ParseException.
 */
package com.braderex.common.sanmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.braderex.common.encryption.ConnexEncryption;
import com.braderex.common.exception.ParseException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Reading the server init file and marking it once it has been used. */
public class InitFileReaderTest {

    /**
     * TemporaryFolder hands each test new files and deletes them afterwards, so marks left by one
     * test do not reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(String text) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    @Test
    public void readsTheFileAndMarksTheOneItRead() throws Exception {
        // The password contains a space, so it must be read as a whole line, not split on
        // whitespace.
        File file = write("san-server\nadmin\n" + ConnexEncryption.encrypt("pass word", "SEPARATOR") + "\n");

        InitFileReader.InitFileContents contents = InitFileReader.readInitFile(file);
        assertEquals("san-server", contents.getServerName());
        assertEquals("admin", contents.getUserName());
        assertEquals("pass word", InitFileReader.InitFileContents.decryptPassword(contents.getEncryptedPassword()));
        assertTrue(contents.isFirstTimeAfterInstallation());

        // markInitFile takes no argument; it marks the file that readInitFile last read, so it has
        // to follow a read.
        InitFileReader.markInitFile();
        assertFalse(InitFileReader.readInitFile(file).isFirstTimeAfterInstallation());
        // The static check must also see the mark just written to the file.
        assertFalse(InitFileReader.isFirstTimeAfterInstallation());
    }

    @Test
    public void aMissingIdOrAForeignMarkerIsAParseError() throws Exception {
        String password = ConnexEncryption.encrypt("pw", "SEPARATOR");
        // The first file's user line is a single space. The second has a blank line and then
        // foreign text after the password. Each must be refused.
        String[] bad = {"san-server\n \n" + password + "\n", "san-server\nadmin\n" + password + "\n\nsomething else\n"};
        for (int i = 0; i < bad.length; i++) {
            try {
                InitFileReader.readInitFile(write(bad[i]));
                fail("took " + bad[i]);
            } catch (ParseException expected) {
            }
        }
    }
}
