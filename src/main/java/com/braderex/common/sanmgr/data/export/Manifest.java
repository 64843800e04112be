package com.braderex.common.sanmgr.data.export;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.exception.InvalidFormatException;
import com.braderex.common.util.FileUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Class representing an export zip file.
 *
 * Accessors provide information about the contained contents like isSAN,
 * isPlan, hasPerformance.
 */
public class Manifest {

    private static final DebugTag _TAG = DebugTag.createDebugTag("export", null);
    public static final String SN_3_1 = "SN3.1";
    public static final String SN_3_0 = "SN3.0";
    public static final String SN_2_7 = "SN2.7";
    public static final String SN_3_1_NUMBER = "3.1";
    public static final String SN_3_0_NUMBER = "3.0";
    public static final String SN_2_7_NUMBER = "2.7";
    
    /**
     * Entries whose names start with this prefix are treated as universe files of a 3.x export.
     */
    private static final String UNIVERSE_PREFIX = "san0";

    private String _zipFilePath = null;
    private boolean _isValid = false;
    private boolean _isSAN = false;
    private boolean _isPlan = false;
    private boolean _isJPG = false;
    private boolean _isDeviceList = false;
    private boolean _isPerformance = false;
    private boolean _isSANFile = false;
    private boolean _isLogFile = false;
    private String _universeName = null;
    private String _version = null;  // will be either SN_2_7 or SN_3_0 or SN_3_1 or null
    private String _manifestVersion = null;  // will be either SN_3_0 or SN_3_1 or null
    
    public Manifest(String zipFileName) throws FileNotFoundException, IOException, InvalidFormatException {
        this(new File(zipFileName));
    }

    /**
     * Every zip entry is classified in one pass. A missing file leaves the object invalid without
     * throwing. An empty archive, or one with neither a SAN nor a plan, throws
     * InvalidFormatException. The result depends on entry order, because later entries are checked
     * against a version set by earlier ones.
     */
    public Manifest(File zipFile) throws FileNotFoundException, IOException, InvalidFormatException {

        // --- sanity check input
        if (zipFile == null || !zipFile.exists()) {
            this._isValid = false;
            Debug.println(Debug.INFORMATIONAL, _TAG, "zipFile does not exist");
            return;
        }

        Debug.println(Debug.INFORMATIONAL, _TAG, new StringBuffer().append("Extracting information from export zip file: ").append(zipFile.getAbsolutePath()).toString());
        
        // Used only by toString.
        _zipFilePath = zipFile.getAbsolutePath();
        
        // --- process the zip file, classifying each entry
        FileInputStream fis = new FileInputStream(zipFile);
        // Every exit below closes zis, which also closes fis.
        ZipInputStream zis = new ZipInputStream(fis);
        ZipEntry ze;
        try {
            ze = zis.getNextEntry();
        } catch (IOException ex) {
            _closeZipInputStream(zis);
            throw ex;
        }

        int zipEntryCount = 0;
        while (ze != null) {
            ++zipEntryCount;
            Debug.println(Debug.INFORMATIONAL, _TAG, new StringBuffer().append("See ZipEntry: ").append(ze.getName()).toString());

            if (ze.getName().equals("manifest.txt")) {
                String priorVersion = _version;
                try {
                    // ZipInputStream.read returns -1 at the end of the current entry, so this
                    // consumes only manifest.txt and the loop then moves on to the next entry.
                    this._readManifest(zis);
                } catch (IOException ex) {
                    Debug.println(Debug.CRITICAL, _TAG, "Failed to read manifest from zip file");
                    _isValid = false;        
                    _closeZipInputStream(zis);
                    throw ex;
                }
                if (priorVersion == SN_2_7 && _version != SN_2_7) {
                    _isValid = false;
                    _closeZipInputStream(zis);
                    throw new InvalidFormatException(new StringBuffer().append("Manifest indicates version ").append(_version).append(" but had already determined that this is a ").append(priorVersion).append(" export file").toString());
                }
            } else if (ze.getName().indexOf(UNIVERSE_PREFIX) == 0) {
                // --- this is some universe in the export file, use this info to determine the name
                _isSAN = true;
                
                String universeName = null;
                char sep = '/';
                // The universe name is the text before the first '/', or before the first '\\'
                // when there is no '/'. For example, "san0a/x.ser" gives "san0a". A universe entry
                // with neither separator is rejected.
                int sepIndex = ze.getName().indexOf(sep);
                if (sepIndex < 0) {
                    sep = '\\';
                    sepIndex = ze.getName().indexOf(sep);
                    if (sepIndex < 0) {
                        StringBuffer sb = new StringBuffer("No separators detected in ZipEntry: ").append(ze.getName());
                        _closeZipInputStream(zis);
                        throw new InvalidFormatException(sb.toString());
                    }
                }
                Debug.println(Debug.INFORMATIONAL, _TAG, new StringBuffer().append("ZipEntry ").append(ze.getName()).append(" uses separator: ").append(sep).toString());
                universeName = ze.getName().substring(0, sepIndex);

                // All universe entries must share one universe name.
                if (_universeName == null) {
                    _universeName = universeName;
                    Debug.println(Debug.INFORMATIONAL, _TAG, new StringBuffer().append("Universe name determined to be ").append(_universeName).toString());
                } else if (!_universeName.equals(universeName)) {
                    // entries refer to two different universes, give up
                    _isValid = false;        
                    _closeZipInputStream(zis);
                    throw new InvalidFormatException(new StringBuffer().append("One entry implied the universe name was ").append(_universeName).append(" and entry ").append(ze.getName()).append(" implies it is ").append(universeName).toString());
                }

                // _version only ever holds one of the SN_ constants or null, so comparing with ==
                // works here and below. A universe entry that follows any 2.7-style file fails.
                if (_version == SN_2_7) {
                    _isValid = false;        
                    _closeZipInputStream(zis);
                    throw new InvalidFormatException(new StringBuffer().append("I see 3.0 universe file ").append(ze.getName()).append(" but had already determined that this is a ").append(_version).append(" export file").toString());
                }

                // --- version can be determined by the manifest in 3.x & up and by the absense of the manifest
                if (_manifestVersion == null) {
                    // A version read from manifest.txt takes precedence; without one, universe
                    // entries imply 3.0. If a universe entry comes before manifest.txt, the
                    // manifest later overwrites this value.
                    _version = SN_3_0;
                    Debug.println(Debug.INFORMATIONAL, _TAG, new StringBuffer().append("I judge this export file to be like version ").append(_version).toString());
                }

            } else if (PerformanceFileExtension.getInstance(FileUtil.getExtension(ze.getName())) != null) {
                // --- has a performance file
                if (!_isPerformance) {
                    Debug.println(Debug.INFORMATIONAL, _TAG, new StringBuffer().append("Saw a performance file ").append(ze.getName()).toString());
                }                
                // This test comes before the pln, log and xml tests, so an entry with a
                // performance extension is never classified by them. Performance files only set
                // hasPerformance and never make the archive valid on their own.
                _isPerformance = true;
            } else if ("pln".equals(FileUtil.getExtension(ze.getName())) && ze.getName().startsWith(UNIVERSE_PREFIX) == false) {
                // --- has a plan at top-level (only 2.7 did this)
                if (_version == SN_3_0 || _version == SN_3_1) {
                    // Top-level pln, log and xml files mark a 2.7 export. They conflict with a 3.x
                    // version already set by the manifest or by a universe entry. Whichever style
                    // is seen second is the one rejected.
                    _isValid = false;        
                    _closeZipInputStream(zis);
                    throw new InvalidFormatException(new StringBuffer().append("I see 2.7-style plan file ").append(ze.getName()).append(" but had already determined that this is a ").append(_version).append(" export file").toString());
                }
                _version = SN_2_7;
                Debug.println(Debug.INFORMATIONAL, _TAG, new StringBuffer().append("I see a 2.7-style plan file and judge this export file to be version ").append(_version).toString());
                _isPlan = true;
            } else if ("log".equals(FileUtil.getExtension(ze.getName())) && ze.getName().startsWith(UNIVERSE_PREFIX) == false) {
                // --- has a 2.7 log file
                if (_version == SN_3_0 || _version == SN_3_1) {
                    _isValid = false;        
                    _closeZipInputStream(zis);
                    throw new InvalidFormatException(new StringBuffer().append("I see 2.7-style log file ").append(ze.getName()).append(" but had already determined that this is a ").append(_version).append(" export file").toString());
                }
                _version = SN_2_7;
                Debug.println(Debug.INFORMATIONAL, _TAG, new StringBuffer().append("I see a 2.7-style log file and judge this export file to be version ").append(_version).toString());
                _isLogFile = true;
            } else if ("xml".equals(FileUtil.getExtension(ze.getName())) && ze.getName().startsWith(UNIVERSE_PREFIX) == false) {
                // --- has a 2.7 SAN file
                if (_version == SN_3_0 || _version == SN_3_1) {
                    _isValid = false;        
                    _closeZipInputStream(zis);
                    throw new InvalidFormatException(new StringBuffer().append("I see 2.7-style xml file ").append(ze.getName()).append(" but had already determined that this is a ").append(_version).append(" export file").toString());
                }
                _version = SN_2_7;
                Debug.println(Debug.INFORMATIONAL, _TAG, new StringBuffer().append("I see a 2.7-style xml file and judge this export file to be version ").append(_version).toString());
                // A top-level xml file counts as a SAN for validity.
                _isSAN = true;
            } 

            try {
                // Advancing can fail on a corrupt archive, so the stream is closed before
                // rethrowing.
                ze = zis.getNextEntry();
            } catch (IOException ex) {
                Debug.println(Debug.CRITICAL, _TAG, "Failed to get next ZipEntry in ZipInputStream");
                _isValid = false;        
                _closeZipInputStream(zis);
                throw ex;
            }
        } // while

        // --- check on whether we've determined this to be a valid import file
        if (zipEntryCount == 0) {
            // A file that is not a zip archive yields no entries from ZipInputStream, so zero
            // entries is reported as a format error.
            _closeZipInputStream(zis);
            throw new InvalidFormatException(new StringBuffer().append("There were no ZipEntries in this file: ").append(zipFile.getAbsolutePath()).append(" -  probably not a valid format").toString());
        }
        _closeZipInputStream(zis);
        // Only a SAN or a plan makes the archive importable. _isValid becomes true only after this
        // check.
        if (!_isSAN && !_isPlan) {
            _isValid = false;        
            throw new InvalidFormatException(new StringBuffer().append("Did not detect either a SAN or plan in this zip file: ").append(zipFile.getAbsolutePath()).toString());
        }
        _isValid = true;

        return;
    }

    /**
     * Close errors are logged, not thrown, so they never replace the exception that caused the
     * close.
     */
    private static void _closeZipInputStream(ZipInputStream zis) {
        try {
            zis.close();
        } catch (IOException ex) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "Error closing ZipInputStream", ex);
        }        
    }

    /**
     * Read and process the contents of the manifest.txt file in the zip file.
     * 
     * @param in InputStream containing the manifest file.
     * 
     * @throws IOException if trouble reading the manifest.
     */
    private void _readManifest(InputStream in)  throws IOException {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();

        byte[] buf = new byte[2048];
        int i = 0;
        while ((i = in.read(buf)) != -1) {  // EOF at -1
            bao.write(buf, 0, i);   
        }   

        // Decodes with the platform default charset.
        String manifest = new String(bao.toByteArray());
        this._processManifest(manifest);
    }

    /**
     * Process manifest, setting flags based on indicators found there. Looks
     * for version and presence of SAN or Plan.
     * 
     * @param manifest String manifest contents.
     * @throws IOException
     */
    private void _processManifest(String manifest) throws IOException {
        BufferedReader br = new BufferedReader(new StringReader(manifest));
        String line = br.readLine();
        while (line != null) {
            // Indicators are matched only at the start of a line. One line can set a flag and also
            // carry a version.
            if (line.startsWith("Export of SAN")) {
                _isSAN = true;
            } else if (line.startsWith("Export of Plan")) {
                _isPlan = true;
            }
            // Requiring a position above 0 needs at least one character before "ersion:", so both
            // "Version:" and "version:" match. Example: "Version: 3.1" splits on ':' into
            // "Version" and " 3.1", which is trimmed to "3.1". A line with nothing after the colon,
            // like numbers other than 3.0 and 3.1, leaves the version unchanged. If there are
            // several version lines, the last one wins.
            if (line.indexOf("ersion:") > 0) { //avoid comparison with 0
                // the version number follows the ':'
                StringTokenizer st = new StringTokenizer(line, ":");
                String token = st.nextToken();
                token = st.hasMoreTokens() ? st.nextToken().trim() : null;
                if (token != null) {
                    if (token.equals(SN_3_0_NUMBER)) {
                        _version = SN_3_0;
                        _manifestVersion = SN_3_0;
                        Debug.println(Debug.INFORMATIONAL, _TAG, "Export manifest indicates version " + SN_3_0);
                    } else if (token.equals(SN_3_1_NUMBER)) {
                        _version = SN_3_1;
                        _manifestVersion = SN_3_1;
                        Debug.println(Debug.INFORMATIONAL, _TAG, "Export manifest indicates version " + SN_3_1);
                    }
                }
            }
            line = br.readLine();
        }
    }
    
    /**
     * Accessor for whether this object represents valid export file.  An
     * export archive is valid if it has contents which we can import:  a SAN
     * or a Plan (performance data is not imported on its own).
     * 
     * @return boolean indicating whether the export archive is valid.
     */
    public boolean isValid() {
        return _isValid;
    }

    /**
     * Accessor for whether the archive has a SAN Definition file.
     * 
     * @return boolean indicating whether the archive has a SAN Definition file.
     */
    public boolean isSAN() {
        return _isSAN;
    }
    
    /**
     * Accessor for whether the archive has a Plan file.
     * 
     * @return boolean indicating whether the archive has a Plan file.
     */
    public boolean isPlan() {
        return _isPlan;
    }
    
    /**
     * Accessor for whether the archive has Performance file(s).
     * 
     * @return boolean indicating whether the archive has Performance file(s).
     */
    public boolean hasPerformance() {
        return _isPerformance;
    }
    
    /**
     * Accessor for flag. Note that this is always false.
     * 
     * @return boolean indicating whether archive contains JPG file.
     */
    public boolean hasJPG() {
        return _isJPG;
    }
    
    /**
     * Accessor for flag. Note that this is always false.
     * 
     * @return boolean indicating whether archive contains device list file.
     */
    public boolean hasDeviceList() {
        return _isDeviceList;
    }
    
    /**
     * Accessor for flag. Note that this is always false.
     * 
     * @return boolean indicating whether archive contains a SAN file.
     */
    public boolean hasSANFile() {
        return _isSANFile;
    }
    
    /**
     * Accessor for flag, set when a 2.7-style log file is found.
     * 
     * @return boolean indicating whether archive contains a log file.
     */
    public boolean hasLogFile() { 
        return _isLogFile;
    }
    
    /**
     * Accessor for the universe name, in case the file is for a SAN.
     * 
     * @return String universe name, or null, if this does not represent a SAN.
     */
    public String getUniverseName() {
        return _universeName;
    }
    
    /**
     * Accessor for the version of this zip file.  Will be either 
     * SN_2_7 or SN_3_0 or SN_3_1 or null if unknown.
     * 
     * @return String representing version of this export file.
     */
    public String getVersion() {
        return _version;
    }
    
    /**
     * Accessor for just the number portion of the version of this zip file.  
     * Will be SN_2_7_NUMBER or SN_3_0_NUMBER or SN_3_1_NUMBER or null if unknown.
     * 
     * @return String representing version of this export file.
     */
    public String getVersionNumber() {
        if (_version == SN_2_7) {
            return SN_2_7_NUMBER;
        } else if (_version == SN_3_0) {
            return SN_3_0_NUMBER;
        } else if (_version == SN_3_1) {
            return SN_3_1_NUMBER;
        }
        return null;
    }
    
    /**
     * Extract the service memento from the export (import) file.  The 3.0
     * export file format contains the service mementos for all services
     * ('universe.MEService.ser', for example).  This extracts the ByteArrayOutputStream
     * content which contains the service memento contents.
     * 
     * @param zipFile File for the zip archive.
     * 
     * @return byte array containing a service memento.
     * @throws IOException 
     * @throws FileNotFoundException 
     * @throws InvalidFormatException 
     */
    public static byte[] getMEServiceMemento(File zipFile) throws FileNotFoundException, IOException, InvalidFormatException {

        // The archive is read twice: once by the constructor to validate it, and again below to
        // copy the memento.
        Manifest manifest = new Manifest(zipFile);
        
        // --- check manifest.isValid and version as expected
        if (!manifest.isValid()) {
            throw new InvalidFormatException("Not a valid import file");
        }
        // Only 3.0 is accepted, so a 3.1 export, or one of no known version, fails here as well.
        if (!SN_3_0.equals(manifest.getVersion())) {
            throw new InvalidFormatException(new StringBuffer().append("MEService mementos are only found in 3.0 import files, this is version: ").append(manifest.getVersion()).toString());
        }
        
        // --- process the zip file, finding universe entries whose names contain 'MEService.ser'
        String file = zipFile.getAbsolutePath();
        FileInputStream fis = new FileInputStream(zipFile);
        ZipInputStream zis = new ZipInputStream(fis);
        ZipEntry ze;
        try {
            ze = zis.getNextEntry();
        } catch (IOException ex) {
            _closeZipInputStream(zis);
            throw ex;
        }

        int zipEntryCount = 0;
        // Every matching entry is appended to this one buffer, so several MEService.ser entries
        // come back joined with no separator. The capacity only presizes the buffer.
        ByteArrayOutputStream bo = new ByteArrayOutputStream(120000);
        while (ze != null) {
            ++zipEntryCount;
            Debug.println(Debug.INFORMATIONAL, _TAG, new StringBuffer().append("See ZipEntry: ").append(ze.getName()).toString());

            // Copies only names that start with the universe prefix and contain "MEService.ser"
            // somewhere.
            if (ze.getName().indexOf(UNIVERSE_PREFIX) == 0 && (ze.getName().indexOf("MEService.ser") >= 0)) {
                // --- this is some universe in the export file, use this info to determine the name
                String universeName = null;
                char sep = '/';
                int sepIndex = ze.getName().indexOf(sep);
                if (sepIndex < 0) {
                    sep = '\\';
                    sepIndex = ze.getName().indexOf(sep);
                    if (sepIndex < 0) {
                        StringBuffer sb = new StringBuffer("No separators detected in ZipEntry: ").append(ze.getName());
                        _closeZipInputStream(zis);
                        throw new InvalidFormatException(sb.toString());
                    }
                }
                Debug.println(Debug.INFORMATIONAL, _TAG, new StringBuffer().append("ZipEntry ").append(ze.getName()).append(" uses separator: ").append(sep).toString());
                universeName = ze.getName().substring(0, sepIndex);
                
                // copy this to the destination ByteArrayOutputStream
                try {
                    _copyStream(zis, bo);
                } catch (IOException ex) {
                    _closeZipInputStream(zis);
                    throw ex;
                }
                
            }

            try {
                ze = zis.getNextEntry();
            } catch (IOException ex) {
                _closeZipInputStream(zis);
                throw ex;
            }
        } // while

        _closeZipInputStream(zis);

        // An archive with no matching entry returns an empty array, not null.
        return bo.toByteArray();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("Export file: ");
        sb.append(_zipFilePath).append('\n');
        sb.append("  version: ").append(_version).append('\n');
        sb.append("  isSAN: ").append(_isSAN).append('\n');
        sb.append("  isPlan: ").append(_isPlan).append('\n');
        sb.append("  hasPerformance: ").append(_isPerformance).append('\n');
        sb.append("  hasJPG: ").append(_isJPG).append('\n');
        sb.append("  hasDeviceList: ").append(_isDeviceList).append('\n');
        sb.append("  hasSANFile: ").append(_isSANFile).append('\n');
        sb.append("  hasLogFile: ").append(_isLogFile).append('\n');
        sb.append("  universeName: ").append((_universeName == null ? "null" : _universeName)).append('\n');
        sb.append("  isValid: ").append(_isValid).append('\n');
        return sb.toString();
    }

    /*
     * Copy input stream to output stream.
     */
    private static void _copyStream(InputStream in, OutputStream out) throws IOException {
        
        byte[] buf = new byte[2048];
        int i = 0;
        // Stops at the end of the current zip entry, not at the end of the archive.
        while ((i = in.read(buf)) != -1) {  // EOF at -1
            out.write(buf, 0, i);   
        }   
    }
    
}
