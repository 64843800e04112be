package com.braderex.common.util;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.exception.ParseException;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.DiscoveryTimingInfo;
import com.braderex.common.sanmgr.data.HBAInfo;
import com.braderex.common.sanml.SANMLGenerator;
import com.braderex.common.sanml.sanmlDOM;
import com.braderex.common.sanutil.IGuid;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.system.SanFile;
import com.braderex.common.system.SanFileFormatException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.dom.DOMImplementationImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This is a helper class used to do saving and getting of various parts of data in
 * the sanml file 
 */
public final class sanmlutil {
    
    /**
     * Serialization state shared across the recursive _traverseDOMBranch calls: the current depth
     * and how many skip elements enclose the current node.
     */
    static class IndentInfo
    {
        IndentInfo(String elementSeperator, String indentTab)
        {
            m_elementSeperator = elementSeperator;
            m_indentTab = indentTab;
            m_level = 0;
            m_skipIndentLevel = 0;
            m_skipElements = new HashMap(8);
        }
        // String to separate elements on new line (e.g. eol, or whitespace such as \r\n)
        String m_elementSeperator;
        // String to indent child elements (e.g. tab, or whitespace)
        String m_indentTab;
        // indent level
        int m_level;
        // number of nested skipped indent levels
        int m_skipIndentLevel;
        // list of elements to skip indenting; e.g. "PROP" "DS"
        HashMap m_skipElements;
    }

    private sanmlutil () {}
    
    private static DebugTag SANML_TAG =
        DebugTag.createDebugTag("sanmlutil", null);
        
    public static final String DEFAULT_PRINT_WRITER_ENCODING = "UTF8";

    /**
     * Finds the userdata element corresponding to this document (i.e. within
     * <UD>..</UD> tags.
     * @param doc The document where the userdata is to be appended
     * @return The element corresponding to the userdata tag within
     *         <UD> </UD> for this document
     */
    public static Element getUserData(Document doc) 
    {
        Element userdata = null;
        if(doc != null && doc.hasChildNodes())
        {
            // Check if userdata already exists
	        NodeList nl = doc.getElementsByTagName("UD");
	        if(nl != null && nl.getLength() > 0)
	            userdata = (Element) nl.item(0);
        }
        return userdata;
   }
    
    /**
     * Parses the whole file on every call.
     */
    public static Element getUserData(File f)
    {
        Document d = null;
        Element elem = null;
        if(f != null)
        {
            d = sanmlutil.getDocument(f);
            if(d != null) 
            {
                elem = sanmlutil.getUserData(d);
            }
        }
        return elem;
    }
    
    public static PrintWriter getPrintWriter(OutputStream out)
    {
        PrintWriter writer = null;
        // "UTF8" is a charset name accepted by Java. Callers must handle a null return, which
        // happens only if the encoding is unsupported.
        try {
            writer = new PrintWriter(new OutputStreamWriter(out, DEFAULT_PRINT_WRITER_ENCODING));
        }
        catch (UnsupportedEncodingException uee) {
            Debug.println(Debug.CRITICAL, SANML_TAG, "Unable to create a print writer with UTF-8 encoding.");
        }
        return writer;
    }

    public static Document getDocument(String doc)
    {
        Document d = null;
        // Since a DTD is not being used, do not set validation true, but
        // must setNamespaceAware to false
        if(!doc.equals("")) 
        {
            try 
            {
                DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
                df.setNamespaceAware(false);
                df.setValidating(false);
                // Do not resolve external entities
                df.setFeature("http://xml.org/sax/features/external-general-entities", false);
                df.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder docbuilder = df.newDocumentBuilder();
                docbuilder.setErrorHandler(new ErrorHandler() 
                    {
                        // log fatal errors (an exception is guaranteed)
                        public void fatalError(SAXParseException exception) {
                            Debug.println(Debug.INFORMATIONAL, SANML_TAG, "fatalError: " + exception.toString());
                        }
                        
                        // log errors
                        public void error(SAXParseException e) {
                            Debug.println(Debug.INFORMATIONAL, SANML_TAG, "error: " + e.toString());
                        }
                    
                        // log warnings too
                        public void warning(SAXParseException err) {
                           Debug.println(Debug.INFORMATIONAL, SANML_TAG, "warning: " + err.toString());
                        }
                    }
                );                
                // getBytes uses the platform default charset, so non-ASCII content must match that
                // charset's encoding of the declared encoding.
                ByteArrayInputStream sbuf = new ByteArrayInputStream(doc.getBytes());
                d = docbuilder.parse(sbuf);
                if(d == null)
                {
                    Debug.println(Debug.INFORMATIONAL, SANML_TAG, "getDocument: Null Document");
                }
            }
            catch(IOException ioe)
            {
                Debug.println(Debug.INFORMATIONAL, SANML_TAG, ioe.toString());
            } 
            catch (SAXException sae)            
            {
                Debug.println(Debug.INFORMATIONAL, SANML_TAG, sae.toString());
            }
            catch(ParserConfigurationException pce)
            {
                Debug.println(Debug.INFORMATIONAL, SANML_TAG, pce.toString());
            }
        } // End of if(!doc.equals(""))
        else
        {
            DOMImplementation domSigleton = DOMImplementationImpl.getDOMImplementation();
            if(domSigleton != null)
            {
                DocumentType docType = domSigleton.createDocumentType("SANML", "SYSTEM", "SANML.dtd");
                d = domSigleton.createDocument(null, "SANML", docType);
            }

        }
        return d;
    }
    
    
    /**
     * Creates the Document DOM Tree from the give file 
     * @param f The file containing the xml data
     * @return The document created by parsing the data in the file
     */
    public static Document getDocument (File f)
    {
        Document d = null;
        FileInputStream fis = null;
        // Since a DTD is not being used, do not set validation true, but
        // must setNamespaceAware to false
        try 
        {
            DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
            df.setNamespaceAware(false);
            df.setValidating(false);
            // Do not resolve external entities
            df.setFeature("http://xml.org/sax/features/external-general-entities", false);
            df.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder docbuilder = df.newDocumentBuilder();
            
            fis = new FileInputStream(f);
            d = docbuilder.parse(fis);
        }
        catch(IOException ioe)
        {
            Debug.println(Debug.CRITICAL, SANML_TAG, ioe.toString());
        } 
        catch(ParserConfigurationException pce)
        {
            Debug.println(Debug.CRITICAL, SANML_TAG, pce.toString());
        }
        catch (SAXException sae)            
        {
            Debug.println(Debug.CRITICAL, SANML_TAG, sae.toString());
        }
        finally
        {
            if(fis != null)
            {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
        
        return d;
    }
    
    /** 
     * Retrieves the discovery information given by the userdata tags
     * within <UD> </UD> of a document, as well as adding the domain universe
     *. If no discovery userdata was found, null is returned
     * @param doc The document 
     * @param domainUniverse The ArrayList of SimpleIPAddrItems within the 
     *        domain specified for the discovery
     * @return The discovery information for the document
     */
    public static DiscoveryInfo getDiscoveryInfo(Document doc, List domainUniverse)
    {
        DiscoveryInfo dinfo = null;
        // The userdata is spread out over several DS elements, there are
        // : delimiters, (without spaces), there are { } delimiters inside
        // the HBA buffer area
        if(doc != null)
        {
            // Check if userdata already exists
	        NodeList nl = doc.getElementsByTagName("UD");
	        if(nl.getLength() > 0)
	        {
	            Node n = nl.item(0);
		        if(n != null)
		        {
		            // Get Discovery info from the first DS element within this UD
		            NodeList nl2 = n.getChildNodes();
		            for(int i = 0; i < nl2.getLength(); i++)
		            {
		                Node di = nl2.item(i);
		                if(di != null && (di.getNodeType() == Node.ELEMENT_NODE) && (di.getNodeName().equals("DS")))
		                {
		                    NodeList nl1 = di.getChildNodes();
		                    for(int j = 0; j < nl1.getLength(); j++)
		                    {
		                        // Get the text node of this DS
		                        Node child = nl1.item(j);
		                        if(child != null && (child.getNodeType() == Node.TEXT_NODE))
		                        {
		                            String str = child.getNodeValue();
		                            if(!str.equals(""))
		                            {
		                                // Delimiters are returned as tokens, so token index l
		                                // counts both fields and ':' separators. k is an offset
		                                // that each ':' lowers, so a field's slot depends on how
		                                // many separators came before it. Worked through
		                                // "A:B:C:D:E:F:G": l=2 is the domain field (k back to 0),
		                                // l=4 matches 5+k with k=-1 (timing), l=6 matches 8+k with
		                                // k=-2 (HBA, then k=-1), l=8 matches 10+k with k=-2 (in
		                                // band), l=10 matches 13+k with k=-3 (out of band) and
		                                // l=12 matches 16+k with k=-4 (performance). An empty
		                                // field adds no token, only an extra ':', and k absorbs
		                                // it.
		                                StringTokenizer st = new StringTokenizer(str, ":", true);
		                                String[] tokens = new String[st.countTokens()];
		                                
		                                boolean hbaenabled = false;
		                                boolean oobenabled = false;
		                                boolean persistperformance = false;
		                                
		                                // Set them to default values
		                                ArrayList ll = null;
		                                DiscoveryTimingInfo dtinfo = null;
		                                HBAInfo hbinfo = null;
		                                int k = 0;
		                                int l = 0;
		                                // Get all the tokens
		                                while(st.hasMoreTokens())
		                                {
		                                    tokens[l] = st.nextToken();
		                                    if(tokens[l].equals(":"))
		                                    {
		                                        k--;
		                                    }
		                                    else if(l == 0)//IP Info
		                                    {
		                                        ll = _extractIPInfo(tokens[l]);
		                                    }
		                                    else if(l == 2) // Domain universe
		                                    {
		                                        k++;
		                                    }
		                                    else if(l == (5 + k))//Timing
		                                    {
		                                        dtinfo = _extractTimingInfo(tokens[l]);
		                                        if(dtinfo == null)
		                                            Debug.println(Debug.INFORMATIONAL, SANML_TAG, "sanmlutil: timing info is null");            
		                                    }
		                                    else if(l == (8 + k)) // HBA info
		                                    {
		                                        hbinfo = _extractHBAInfo(tokens[l]);
		                                        k++;
		                                    }
		                                    else if(l == (10 + k)) // In band discovery
		                                    {
		                                        if (tokens[l].equals("") || (tokens[l].equals("false")))
		                                            hbaenabled = false;
		                                        else
		                                            hbaenabled = true;
		                                    }
		                                    else if(l == (13 + k)) // Out of band discovery
		                                    {
		                                        if (tokens[l].equals("") || (tokens[l].equals("false")))
		                                            oobenabled = false;
		                                        else
		                                            oobenabled = true;
		                                    }
		                                    else if(l == (16 + k)) // Performance Persistence
		                                    {
		                                        if (tokens[l].equals("") || tokens[l].equals(";") || (tokens[l].equals("false")) || tokens[l].equals("false;"))
		                                            persistperformance = false;
		                                        else
		                                            persistperformance = true;
		                                    }
		                                    l++;
		                                }
		                                
		                                // Only the first non-empty text node of the first DS under
		                                // the first UD is used; the method returns here and never
		                                // reaches later DS elements.
		                                dinfo = new DiscoveryInfo(domainUniverse, ll, dtinfo, hbinfo, oobenabled, hbaenabled);
		                                dinfo.setPerformancePersistence(persistperformance);
		                                return dinfo;
		                            } // if(!str.equals(""))
		                        } // if(child != null && (child.getNodeType() == Node.TEXT_NODE))
		                    } // for(int j = 0; j < nl1.getLength(); j++)
		                } // if(di != null && (di.getNodeType() == Node.ELEMENT_NODE) && (di.getNodeName().equals("DS")))
		            } // for(int i = 0; i < nl2.getLength(); i++)
		        } // if(n != null)
	        } // if(nl.getLength() > 0)
        } // if(doc != null)
        return dinfo;
    }
    
    /**
     * Returns the NAME of every PROP under UD whose NAME is non-empty, whether or not it starts
     * with "L2H;". The result is null when there is no UD.
     */
    public static List getLoopToHubMaps(Document doc) 
    {
        if(doc != null && doc.hasChildNodes())
        {
            Element ud = getUserData(doc);
            if(ud != null)
            {
                // Get the LoopToHub mapping properties
                NodeList nl = ud.getElementsByTagName("PROP");
                if(nl != null)
                {
                    ArrayList al = new ArrayList();
                    for(int i = 0; i < nl.getLength(); i++)
                    {
                        Element e = (Element)nl.item(i);
                        String prop = e.getAttribute("NAME");
                        if(!prop.equals("")) 
                        {
                            al.add(prop); 
                        }
                    }
                    return al;
                }
            }
        }
        return null;
    }
    
    public static Document ConvertSantoSanml(String name, String directory) throws SanFileFormatException
    {
        // Convert the .san file to the SANML Format   
        if(!name.equals(""))
        {
            File file = new File(directory, name);
            return ConvertSantoSanml(file, directory);
        } // name
        return null;
    }
    /**
     * Adds a LoopToHub mapping to the document parsed from the given file
     * @param file The sanml file
     * @param loop The loop guid to be mapped
     * @param hub The GUID of the hub to be used for this Loop
     */
    public static void addLoopToHubData(File file, IGuid loop, IGuid hub)
    {
        if(file != null)
        {
            Document doc = sanmlutil.getDocument(file);
            addLoopToHubData(doc, loop, hub);
        }
    }
    
    public static void addContainedDeviceMapping(Document doc, IGuid serverGuid, List containedDeviceList, String connStr)
    {
        if(doc != null && serverGuid != null && containedDeviceList != null)
        {
            sanmlDOM sdom = new sanmlDOM(doc);
            if(sdom != null)
                sdom.addContainedDeviceMapping(serverGuid, containedDeviceList, connStr);
        }
    }
    
    public static void deleteServer(Document doc, IGuid serverGuid)
    {
        if(doc != null && serverGuid != null)
        {
            sanmlDOM sdom = new sanmlDOM(doc);
            if(sdom != null)
                sdom.deleteServer(serverGuid);
        }
    }
    
    public static void updateContainedNodesPropertyCollection(Document doc, IGuid guid, String propStr, String val)
    {
        if(doc != null && guid != null && propStr != null && val != null)
        {
            sanmlDOM sdom = new sanmlDOM(doc);
            if(sdom != null)
                sdom.setProperty(guid, propStr, val);
        }
    }
    
    public static String getElementString(Document doc, IGuid guid)
    {
        String elementString = null;
        if(doc != null && guid != null)
        {
            sanmlDOM sdom = new sanmlDOM(doc);
            if(sdom != null)
            {
                elementString = sdom.getElementString(guid);
            }
        }
        return elementString;
    }
    
    public static void updateContainedNodes(Document doc, String cnodeSanml)
    {
        if(doc != null && cnodeSanml != null)
        {
            sanmlDOM sdom = new sanmlDOM(doc);
            if(sdom != null)
            {
                // The SANML string is parsed here. An empty string yields an empty SANML document,
                // and a parse failure leaves doc unchanged.
                Document cnodeDoc = getDocument(cnodeSanml);
                if(cnodeDoc != null)
                    sdom.updateContainedNodes(cnodeDoc);
            }
        }
    }
    
    public static void deleteDevice(Document doc, IGuid guid)
    {
        if(doc != null && guid != null)
        {
            sanmlDOM sdom = new sanmlDOM(doc);
            if(sdom != null)
                sdom.deleteDevice(guid);
        }
    }
    
    public static Document ConvertSantoSanml(File file, String dir) throws SanFileFormatException
    {
        Document doc = null;
        if(file != null)
        {
            try {
            	SanFile sf = new SanFile(file);
            	// convert san to sanml
            	doc = SANMLGenerator.generate(sf.getSystemComponents(), null, null);
            	// append the userdata for the Discovery info
            	if(doc != null)
            	{
            		Element rootElement = doc.getDocumentElement();
            		// call sanfile to get the discoveryinfo
    	            DiscoveryInfo di = sf.getDiscoveryInfo();
    	            String  data = sanmlutil.createDiscoveryInfoContent(di);
    	            
    	            Element userdataElement = doc.createElement("UD");
    	            if(userdataElement != null)
    	            {
    	                if(!data.equals(""))
    	                {
    	                    Element ds = doc.createElement("DS");
    	                    if(ds != null)
    	                    {
    	                        userdataElement.appendChild(ds);
    	                        Text text = doc.createTextNode(data);
    	                        ds.appendChild(text);    
    	                    }
    	                }
    	                
                		// UD is placed first under the root, ahead of the generated content.
                		Node firstchild = rootElement.getFirstChild();
                		if(firstchild != null)
                			rootElement.insertBefore(userdataElement, firstchild);
                		else
                			rootElement.appendChild(userdataElement);
    	            }
            	
            		// save the sanml document and rename the san file
    	            String name = file.getName();
		            if(!name.equals(""))
		            {
                		// save this doc in the SANML format in the given directory, or the SANDATA_DIR area
                		String directory = dir;
                		if(directory.equals(""))
                		    directory = BradeRexCommonConstants.SANDATA_DIR + BradeRexCommonConstants.SEP;
                		// The output name is the text before the first '.' plus ".xml", and the
                		// source is renamed with ".cvt" appended. For example, "fabric.san"
                		// becomes "fabric.xml" and "fabric.san.cvt". A name without '.' makes
                		// substring throw.
                		saveDocument(doc, directory + BradeRexCommonConstants.SEP +
                		        name.substring(0, name.indexOf('.'))+  "." + "xml");
                
			            File f = new File(directory, 
			                    name + "." + "cvt");
			            file.renameTo(f);
		            } // if(!name.equals(""))
            	} // if(doc != null)
            	else
            	{
            	    Debug.println(Debug.INFORMATIONAL, SANML_TAG, "Convert SantoSANML got a null document");
            	}
            } // try
            catch (IOException ioe) {
                // Any IOException from reading, generating or saving yields null.
                Debug.println(Debug.CRITICAL, SANML_TAG, ioe.toString());
                doc = null;
            }
        } // file
        return doc;
    }
    
    /**
     * Appends userdata data to the document
     * @param sanfile The File object for the sanml file
     * @param data The data to be inserted into the userdata region
     * @param bDiscovery Whether the userdata contains discovery info
     * @param bLoopToHub Whether this userdata contains LoopToHub mapping
     * @param bReplace If previous userdata is present, should it be replaced by this
    *                  userdata, if there is already userdata appended to document
    *                  when bReplace is true, the old userdata is removed and the new one will
    *                  be inserted
     * @return boolean Whether the userdata element was successfully added to the document
     */
    public static boolean addUserData(File sanfile, String data, boolean bDiscovery, boolean bLoopToHub,
            boolean bReplace) throws IOException
    {
        if(sanfile != null)
        {
            // If the file does not parse, doc is null, nothing is changed and the save writes
            // nothing. The document is saved even when addUserData returns false.
            Document doc = getDocument(sanfile);
            boolean result = addUserData(doc, data, bDiscovery, bLoopToHub, bReplace);
            saveDocument(doc, sanfile);
            return result;
        }
        return false;
    }
    
    /**
     * Appends userdata data to the document
     * @param doc The Document dom for the sanml file
     * @param data The data to be inserted into the userdata region
     * @param discoverydata Whether the userdata contains discovery info
     * @param looptohubdata Whether this userdata contains LoopToHub mapping
     * @param bReplace If previous userdata is present, should it be replaced by this
     *                  userdata, if there is already userdata appended to document
     *                  when bReplace is true, the old userdata is removed and the new one will
     *                  be inserted
     * @return boolean Whether the userdata element was successfully added to the document
     */
    public static boolean addUserData(Document doc, String data, boolean discoverydata,
            boolean looptohubdata, boolean bReplace)
    {
        // A null data throws here. With bReplace false the document is left untouched and false is
        // returned.
        if(doc != null && data.length() != 0)
        {
            Node firstchild = null;
            Element rootElement = doc.getDocumentElement();
            if(!bReplace)
                return false;
            else
            {
                Element userdataElement = getUserData(doc);
                if(userdataElement != null && rootElement != null)
                {
                    // When the discovery domains differ from the stored ones, every DEVICE element
                    // under the root is removed so that devices from the old domains do not
                    // remain.
                    if(discoverydata && !looptohubdata)
                    {
                        DiscoveryInfo orig = sanmlutil.getDiscoveryInfo(doc, null);
                        if(orig != null)
                        {
                            List domains = orig.getDiscoveryDomains();
                            List newdomains = _extractDomainInfo(data);
                            if(!sanmlutil.comparedomains(domains, newdomains))
                            {
                                // Remove all devices of the previous domains
                                Debug.println(Debug.CRITICAL, SANML_TAG, "Domains are different");
                                removeChildNodes(rootElement, "DEVICE");
                            }
                        }
                    }
                    else if(looptohubdata && !discoverydata)
                    {
                        removeChildNodes(userdataElement, "L2H");
                    }
                    // DS is removed only when discovery data is being added. The
                    // new DS is written only when discoverydata is true, yet true is still
                    // returned when it is not.
                    if(discoverydata)
                        removeChildNodes(userdataElement, "DS");
                }
                if(userdataElement == null)
                {
                    userdataElement = doc.createElement("UD");
                    // A new UD becomes the first child of the root, the same place
                    // ConvertSantoSanml puts it.
                    firstchild = rootElement.getFirstChild();
                    if(firstchild != null)
                        rootElement.insertBefore(userdataElement, firstchild);
                    else
                        rootElement.appendChild(userdataElement);
                }
                if(!data.equals(""))
                {
                    if(discoverydata)
                    {
                        Element ds = doc.createElement("DS");
                        if(ds != null)
                        {
                            userdataElement.appendChild(ds);
                            Text text = doc.createTextNode(data);
                            ds.appendChild(text);    
                        }
                    }
                } // if(!data.equals(""))
            } // if(!bReplace)
            
            return true;
        }
        return false;
    }
    public static Element addLoopToHubData(Document doc, IGuid loop, IGuid hub)
    {
        // Mapping strings have the form "L2H;<loop>,<hub>" and are stored as the NAME attribute of
        // a PROP under UD. Both GUIDs must be non-null.
        String s = "L2H;";
        s = s.concat(loop.toString());
        s = s.concat(",");
        s = s.concat(hub.toString());
        return addLoopToHubData(doc, s);
    }
    
    public static Element addLoopToHubData(Document doc, String s)
    {
        // Any existing mapping that shares a GUID with s is removed before the new PROP is added.
        // A newly created UD is appended at the end of the root, not inserted first.
        if(doc != null && !s.equals(""))
        {
            Element ud = sanmlutil.getUserData(doc);
            Debug.println(Debug.INFORMATIONAL, SANML_TAG, "doc is not null");
            _removeduplooptohubdata(ud, s);
            Element prop = doc.createElement("PROP");
            if(prop != null)
            {
                Attr attr = doc.createAttribute("NAME");
                attr.setValue(s);
                prop.setAttributeNode(attr);
                if(ud == null)
                {
                    ud = doc.createElement("UD");
                    doc.getDocumentElement().appendChild(ud);
                }
                if(ud != null)
                {
                    ud.appendChild(prop);
                }
                return prop;
            }
        }
        return null;
    }
    
    public static void deleteLoopToHubData(Document doc, IGuid guid)
    {
        if(doc != null && guid != null)
        {
            Element ud = sanmlutil.getUserData(doc);
            Debug.println("Removing LoopToHub Mapping");
            
            if(ud != null)
            {
                // Get the LoopToHub mapping properties
                NodeList nl = ud.getElementsByTagName("PROP");
                if(nl != null)
                {
                    Debug.println("Found LoopToHub items to remove");
                    String prop = "", propval = "";
                    for(int i = 0; i < nl.getLength(); i++)
                    {
                        Element e = (Element)nl.item(i);
                        prop = e.getAttribute("NAME");
                        
                        // Remove this item
                        Debug.println("Removing Guid: " + guid.toString());
                        // Requires the GUID to start after position 0, which the "L2H;" prefix
                        // ensures. Only the first matching PROP is removed, and the loop stops
                        // there because the NodeList is live.
                        if(prop.indexOf(guid.toString()) > 0)
                        {
                            e.getParentNode().removeChild(nl.item(i));
                            break;
                        }
                        
                    }
                }
            }
        }
    }
    
    public static void deleteDevice(Document doc, List guids)
    {
        if(doc != null && guids != null)
        {
            sanmlDOM sdom = new sanmlDOM(doc);
            sdom.deleteDevice(guids);
        }
    }
    
    public static void deleteConnection(Document doc, IGuid srcguid, int srcport, IGuid targetguid, int tport)
    {
        if(doc != null && srcguid != null && targetguid != null)
        {
            sanmlDOM sdom = new sanmlDOM(doc);
            sdom.deleteConnection(srcguid, srcport, targetguid, tport);
        }
    }
    
    // Marks the connection as no longer current before deleting it
    public static void makeStaleAndDeleteConnection(Document doc, IGuid srcguid, int srcport, IGuid targetguid, int tport)
    {
        if(doc != null && srcguid != null && targetguid != null)
        {
            sanmlDOM sdom = new sanmlDOM(doc);
            // Set connection "current" to false
            sdom.setConnection(srcguid, srcport, targetguid, tport, false);
            // Delete the connection
            sdom.deleteConnection(srcguid, srcport, targetguid, tport);
        }
    }
    
    /**
     * Strips the elements specified by the string array elementNames from document doc
     * @param doc The document to strip information from
     * @param elementNames String array of all elements which should be stripped from the document
     */
    public static Document strip(Document doc, String[] elementNames)
    {
        // Removes matching elements in place and returns the same document. An empty elementNames
        // array leaves it unchanged.
        if(doc != null && elementNames.length > 0)
        {
	        for (int j = 0; j < elementNames.length; j++) 
	        {
	            NodeList nl = doc.getElementsByTagName(elementNames[j]);
	            Node parent = null;
	            for(int i = nl.getLength() - 1; i >= 0; i--)
	            {  
	                parent = nl.item(i).getParentNode();
	                if(parent != null)
	                    parent.removeChild(nl.item(i));
	            }
	        }
	        return doc;
        }
        return doc;
    }

    public static String toString(Document document)
    {
        return toString(document, null);
    }
    
    public static String domToString(Node n, String elementSeperator)
    {
        if(n != null)
        {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            PrintWriter pw = getPrintWriter(b);
            if (pw!=null) {
            	// Uses "\n" separators and no skip elements, unlike toString, which uses "\r\n"
            	// and skips PROP, DS and PERF. A null separator gives unindented output.
            	IndentInfo indent = null;
            	if (elementSeperator != null)
            		indent = new IndentInfo("\n", elementSeperator);
                _traverseDOMBranch(n, pw, indent);
                pw.close();
                return b.toString();
            }
        }
        return "";
    }
    
    /**
     * Converts the given document to its string
     * @param document The dom document representing the string
     * @return String The string representation of the dom document
     */
    public static String toString(Document document, String elementSeperator)
    {
        if(document != null)
        {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            PrintWriter pw = getPrintWriter(b);
            if (pw!=null) {
                Element root = document.getDocumentElement();
                IndentInfo indent = null;
            	if (elementSeperator != null)
            	{
            		indent = new IndentInfo("\r\n", elementSeperator);
                    indent.m_skipElements.put("PROP", "PROP");
                    indent.m_skipElements.put("DS", "DS");
                    indent.m_skipElements.put("PERF", "PERF");
            	}
                _traverseDOMBranch(root, pw, indent);
                pw.close();
                return b.toString();
            }
        }
        return "";
    }

    public static String toString(Node n, String elementSeparator) {
        if (n != null) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            PrintWriter pw = getPrintWriter(b);
            if (pw != null) {
                IndentInfo indent = null;
                if (elementSeparator != null) {
                    indent = new IndentInfo("\r\n", elementSeparator);
                    indent.m_skipElements.put("PROP", "PROP");
                    indent.m_skipElements.put("DS", "DS");
                    indent.m_skipElements.put("PERF", "PERF");
                }
                _traverseDOMBranch(n, pw, indent);
                pw.close();
                return b.toString();
            }
        }
        return "";
    }

    /**
     * args[0] is read as SANML and printed indented, then converted as a .san file into the
     * current directory.
     */
    public static void main(String[] args)
    {
        File f = new File(args[0]);
        Document d = getDocument(f);
        System.out.println(toString(d, "\t"));
        try {
            d = ConvertSantoSanml(args[0], ".");
        } catch (SanFileFormatException sffe) {
            System.out.println(sffe.toString());
        }
        System.out.println("Hello");
    }
    
    /**
     * The root gets a TS attribute set to the returned millisecond timestamp before writing, so
     * the saved document and the caller share the same value. Only the root element is written,
     * with no XML declaration or doctype.
     */
    public static long saveDocument(Document xmlDoc, String fName) throws IOException {
        long timestamp = System.currentTimeMillis();
        
        FileOutputStream fw = new FileOutputStream(fName);
        PrintWriter w = getPrintWriter(fw);
        
        if (w !=null) {
            Element rootElement = xmlDoc.getDocumentElement();
            if(rootElement != null)
            {
	            rootElement.setAttribute("TS", "" + timestamp);
				_traverseDOMBranch(xmlDoc.getDocumentElement(), w, null);
            }
            w.close();
            if (w.checkError())
                throw new IOException("Unable to write " + fName);
        } 
        else{
            fw.close();
        }
        
        return timestamp;
    }
    
    /**
     * Save xmlDoc to file and returns the timestamp for the document
     * 
     * @param xmlDoc document file to save as string
     * @param file File object containing the reference to the file
     * @throws IOException
     */
    public static long saveDocument(String xmlDoc, File file) throws IOException
    {
        // An empty string saves a fresh empty SANML document.
        Document d = sanmlutil.getDocument(xmlDoc);
        return saveDocument(d, file);
    }

    /**
     * Save doc to file and returns the timestamp for the document
     * 
     * @param doc document to save
     * @param file File object containing the reference to the file
     * @throws IOException
     */
    public static long saveDocument(Document doc, File file) throws IOException
    {
        long timestamp = System.currentTimeMillis();
        if(doc != null)
        {
	        FileOutputStream fw = new FileOutputStream(file);
	        PrintWriter w = getPrintWriter(fw);
	        
	        if (w !=null) {
                Element rootElement = doc.getDocumentElement();
                if(rootElement != null)
                {
		            rootElement.setAttribute("TS", "" + timestamp);
                    _traverseDOMBranch(rootElement, w, null);
                }
	            w.close();
	            if (w.checkError())
	                throw new IOException("Unable to write " + file);
	        } 
	        else{
	            fw.close();
	        }
        }
        return timestamp;
    }
    
    
	/**
	 * Returns the UTF-8 byte count of the serialized root, or -1 for a null document or writer.
	 * The TS attribute is updated on the document as a side effect.
	 */
	public static int getDocumentStringLength(Document doc) 
	{
		int len = -1;
		long timestamp = System.currentTimeMillis();
        
        if(doc != null)
        {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintWriter w = getPrintWriter(baos);
	        
			if (w != null) {
				Element rootElement = doc.getDocumentElement();
				if (rootElement != null) {
					rootElement.setAttribute("TS", "" + timestamp);
					_traverseDOMBranch(rootElement, w, null);
				}
				
				w.close();
				len = baos.size();
			}
        }
		return len;
	}
	
    /** 
     * Saves the xmlfile but strips the elements specified in the array stripElementNames from the file
     * @param xmlfile The input xml file
     * @param saveAsName The name under which you wish to save this file
     * @param stripElementNames The name of the elements which you wish to remove from the
     *          xml file before saving
     */
    public static long saveDocument(File xmlfile, String saveAsName, String[] stripElementNames) throws IOException
    {
        long timestamp = System.currentTimeMillis();
        Document d = getDocument(xmlfile);
        if(d != null)
        {
            PrintWriter w = null;
            if(stripElementNames.length > 0)
                d = strip(d, stripElementNames);
            FileOutputStream fw;
            if(saveAsName.equals(""))
                fw = new FileOutputStream(xmlfile);
            else
                fw = new FileOutputStream(saveAsName);
            if(fw != null)
            {
	            w = getPrintWriter(fw);
	            if (w!=null) {
                    Element rootElement = d.getDocumentElement();
                    if(rootElement != null)
                    {
                        rootElement.setAttribute("TS", "" + timestamp);
						_traverseDOMBranch(d.getDocumentElement(), w,  null);
                    }
	            	w.close();
	            	if (w.checkError())
	            	    throw new IOException("Unable to write " + (saveAsName.equals("") ? xmlfile.getPath() : saveAsName));
	            } 
	            else{
	            	fw.close();
	            }
            }
        }
        return timestamp;
    }
    
    public static String normalize(String s) {

        // CR and LF are written as numeric character references ("&#13;", "&#10;") so that they
        // survive attribute-value normalization when the file is parsed again. Because canonical
        // is constant true, the fall-through to default never happens.
        final boolean canonical = true;
        StringBuffer str = new StringBuffer();
        int len = (s != null) ? s.length() : 0;
        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);
            switch (ch) {
            case '<': {
                str.append("&lt;");
                break;
            }
            case '>': {
                str.append("&gt;");
                break;
            }
            case '&': {
                str.append("&amp;");
                break;
            }
            case '"': {
                str.append("&quot;");
                break;
            }
            case '\'': {
                str.append("&apos;");
                break;
            }
            case '\r':
            case '\n': {
                if (canonical) {
                    str.append("&#");
                    str.append(Integer.toString(ch));
                    str.append(';');
                    break;
                }
                // else, default append char
            }
            default: {
                // Keeps only characters allowed by the XML 1.0 Char production within the BMP.
                // Others are dropped and logged, which includes both halves of a surrogate pair,
                // so characters above U+FFFF are lost.
                if (ch>0x001F && ch<0xD800 || ch == 0x09 || ch == 0x0A || ch == 0x0D || ch>0xDFFF && ch<0xFFFE) {
                    str.append(ch);
                } else {
                    Debug.println(Debug.INFORMATIONAL, SANML_TAG, "Invalid Character in XML document. Char : " + ch + ", String : " + s);
                }
            }
            }
        }
        return (str.toString());
    }
    
    public static String createDiscoveryInfoContent(DiscoveryInfo dinfo)
    {
	    // Builds the seven colon-separated fields that getDiscoveryInfo reads back by position:
	    // discovery domains, domain universe, timing, HBA buffers, in band, out of band and
	    // performance persistence. All six ':' separators are always written, even for empty
	    // fields, so the positions stay fixed. The result is "" when dinfo is null.
	    String userdataContent = "";
	    if(dinfo != null)
	    {
		    List ipAddrItemList = dinfo.getDiscoveryDomains();
		    SimpleIPAddrItem ipItem;
		    for (int ipIndex = 0; ipIndex < ipAddrItemList.size(); ipIndex++) {
		        ipItem = (SimpleIPAddrItem) ipAddrItemList.get(ipIndex);
		        userdataContent = userdataContent.concat(ipItem.toPropertyString());
		        // ';' follows every item only when the list holds more than one. Two items give
		        // "a;b;", a single item gives "a". _extractIPInfo splits on ';' and skips empty
		        // pieces, so both forms read back.
		        if (ipAddrItemList.size() > 1)
		            userdataContent += ";";
		    }
		    // add the domain addresses
		    userdataContent = userdataContent.concat(":");
		    ipAddrItemList = dinfo.getDomainUniverse();
		    if(ipAddrItemList != null)
		    {
			    for (int index = 0; index < ipAddrItemList.size(); index++) {
			        ipItem = (SimpleIPAddrItem) ipAddrItemList.get(index);
			        userdataContent = userdataContent.concat(ipItem.toPropertyString());
			        if (ipAddrItemList.size() > 1)
			            userdataContent += ";";
			    }
		    }
		    // add the timing information
		    userdataContent = userdataContent.concat(":");
		    // getDiscoveryTimingInfo must not return null here.
		    String tinfo = dinfo.getDiscoveryTimingInfo().toPropertyString();
		    if(!tinfo.equals(""))
		        userdataContent = userdataContent.concat(tinfo);
		    // add the HBA information
		    userdataContent = userdataContent.concat(":");
		    HBAInfo hinfo = dinfo.getHBAInfo();
		    if(hinfo != null)
		    {
			    List hbabuff = hinfo.getHBABuffers();
			    if(hbabuff != null)
			    {
			        // Buffers are written as "{x,y}". A null buffer list writes ",{}", and a null
			        // HBAInfo leaves the field empty.
			        userdataContent = userdataContent.concat("{");
			        for(int j = 0; j < hbabuff.size(); j++)
			        {
			            userdataContent = userdataContent.concat(hbabuff.get(j).toString());
			            if(j != (hbabuff.size() - 1)) // not the last element
			                userdataContent = userdataContent.concat(",");
			        }
			        userdataContent = userdataContent.concat("}");
			    }
			    else
			        userdataContent = userdataContent.concat(",{}");
		    }
		    
		    // add the in band, out of band and performance persistence information
		    userdataContent = userdataContent.concat(":");
		    userdataContent = userdataContent.concat(String.valueOf(dinfo.isInBandEnabled()));
		    userdataContent = userdataContent.concat(":");
		    userdataContent = userdataContent.concat(String.valueOf(dinfo.isOOBEnabled()));
		    userdataContent = userdataContent.concat(":");
		    userdataContent = userdataContent.concat(String.valueOf(dinfo.isPerformancePersistenceEnabled()));
		    // add the ; value at the end of the discovery info string
		    userdataContent = userdataContent.concat(";");
	    } // if(dinfo != null)
	    return userdataContent;
    }

    public static void removeChildNodes(Element parent, String childname)
    {
        if(parent != null && parent.hasChildNodes())
        {
            // getElementsByTagName matches all descendants, but removeChild on parent only accepts
            // direct children. A deeper match makes the DOM throw NOT_FOUND_ERR.
            NodeList nl = parent.getElementsByTagName(childname);
            if(nl != null)
            {
                int length = nl.getLength();
                for(int i = 0; i < length; i++)
                {
                    // fetching from the right side handles issues with dynamic
                    // NodeList objects that get modified after retrieval
                    Node e = nl.item(length-i-1);
                    parent.removeChild(e);
                }
            }
        }
    }
    
    /**
     * Returns true when every index holds equal items with the same entire-subnet flag. Order
     * matters, and the lists must be the same size. For example, [a,b] against [a,c] gives false,
     * and [a,b] against [b,a] gives false. A null in domain1 skips that index.
     */
    public static boolean comparedomains(List domain1, List domain2)
    {
        if(domain1 == null)
            return false;
        if(domain2 == null)
            return false;
        int size1 = domain1.size();
        int size2 = domain2.size();
        if(size1 != size2)
            return false;
        for(int i = 0; i < size1; i++)
        {
            SimpleIPAddrItem s1 = (SimpleIPAddrItem)domain1.get(i);
            SimpleIPAddrItem s2 = (SimpleIPAddrItem)domain2.get(i);
            if(s1 != null)
            {
                // Domains match when both the address and the
                // entire subnet setting are equal
                if(!(s1.equals(s2) && (s1.isEntireSubnet() == s2.isEntireSubnet())))
                    return false;
            }
        }
        return true;
    }
    /**
     * finds and removes a duplicate LoopToHub mapping
     * @param userdata The UD element node
     * @param looptohubstr The LoopToHub mapping string that needs to be deleted 
     *      from the document
     * @return boolean Whether the L2H mapping string was successfully removed
     */
    private static boolean _removeduplooptohubdata(Element userdata, String looptohubstr)
    {
        // Removes at most one PROP, the first whose GUID pair shares an entry with looptohubstr.
        // The scan stops with false at the first PROP whose NAME is empty.
        if(userdata != null && !looptohubstr.equals(""))
        {
            NodeList nl = userdata.getElementsByTagName("PROP");
            if(nl != null)
            {
                String[] s2 = _extractGUIDSFromL2HMapping(looptohubstr);
                for(int i = 0; i < nl.getLength(); i++)
                {
                    Element e = (Element)nl.item(i);
                    String s = e.getAttribute("NAME");
                    String[] s1 = _extractGUIDSFromL2HMapping(s);
                    if(s1 == null)
                        return false;
                    // Compare each of s2 against each element of s1
                    if((s2[0].equals(s1[0])) || (s2[1].equals(s1[0])) || 
                       (s2[0].equals(s1[1])) || (s2[1].equals(s1[1])))
                    {
                        userdata.removeChild(e);
                        return true;
                    }
                }
            }
        }
        return false;
    }
		
    private static void _printIndentString(PrintWriter writer, IndentInfo indent)
    {
        // Prints the separator, then the tab once per level. At level 2 with "\t" and "\r\n" the
        // output is "\r\n\t\t".
        if (indent != null && indent.m_skipIndentLevel <= 0) {
            if (indent.m_elementSeperator != null) {
                writer.print(indent.m_elementSeperator);
            }
            
            if (indent.m_indentTab != null) {
                for (int i = indent.m_level; i > 0; i--) {
                    writer.print(indent.m_indentTab);
                }
            }
        }
    }

    private static void _traverseDOMBranch(Node node, PrintWriter w,  IndentInfo indent)
    {
        boolean skipIndent = false;
        
        // This marker text is written into the output rather than thrown.
        if (node == null) {
            w.print("NODE IS NULL!!!\n");
            return;
        }
                
        switch (node.getNodeType()) {
            case Node.ELEMENT_NODE:
                {            
                    // Separators and tabs are printed only outside PROP, DS and PERF. The closing
                    // tag of an indented element is preceded by a newline and tabs, so indenting
                    // inside these text-carrying elements would add whitespace to their values on
                    // reparse.
                    if (indent != null && indent.m_skipIndentLevel <= 0) {
                        // Indent unless inside an element whose children are not indented
                        _printIndentString(w, indent);
                    }
                    w.print("<");
                    w.print(node.getNodeName());
                        // show attributes if any
                        NamedNodeMap nodeMap = node.getAttributes();
                        if (nodeMap != null)
                        {
                            _showAttributes(nodeMap, w);
                        }
                        
                        // show all children
                    
                        if (node.hasChildNodes()) {
                            w.print(">");
                            NodeList nl = node.getChildNodes();
                            int size = nl.getLength();
                            if (indent != null)
                            {
                                indent.m_level++;
                                // m_skipIndentLevel counts nested skip elements, so indentation
                                // resumes only after the outermost one closes.
                                if (indent.m_skipElements.get(node.getNodeName()) != null)
                                {
                                    indent.m_skipIndentLevel++;
                                    skipIndent = true;
                                }
                            }
                            for (int i=0; i<size; i++) {
                                _traverseDOMBranch(nl.item(i), w, indent);
                            }
                            if (indent != null) {
                                indent.m_level--;
                                if (skipIndent)
                                    indent.m_skipIndentLevel--;
                                else
                                    _printIndentString(w, indent);
                            }
                            w.print("</" + node.getNodeName() + ">");
                        }
                        else 
                        {
                            // Elements without children are written self-closing, so an empty DS
                            // prints as "<DS/>".
                            w.print("/>");
                        }
                        
                        break;
                }
            case Node.TEXT_NODE:
                if (node.getNodeValue().length()>0) {
                    // Text equal to "<unknown>" (any case) is written as plain "unknown".
                    if (node.getNodeValue().equalsIgnoreCase("<unknown>")) {
                        w.print("unknown");
                    } else {
                    w.print(normalize(node.getNodeValue()));
                    }
                }
                break;
            case Node.CDATA_SECTION_NODE:
                w.print(normalize(node.getNodeValue()));
                break;
            case Node.COMMENT_NODE:
                w.print("<!--" + node.getNodeValue() + "-->");
                break;
            // Other node types are not serialized. Only this marker text
            // reaches the output.
            default: {
                w.print("Unhandled node type: " + node.getNodeType() + "\n");
            }
        }
    }
    
    private static void  _showAttributes(NamedNodeMap nodeMap, PrintWriter w)
    {
        int l = nodeMap.getLength();
        for (int i=0; i<l; i++) {
            Node n = nodeMap.item(i);
            w.print(" " + n.getNodeName() + "=\"" + normalize(n.getNodeValue()) + "\"");
        }
    }
    
    private static String _normalizeNodeAndAttrValues(String s) 
    {
        StringBuffer str = new StringBuffer();
        int len = (s != null) ? s.length() : 0;
        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);
            switch (ch) {
            case '<': {
                str.append("&lt;");
                break;
            }
            default: {
                str.append(ch);
            }
            }
        }
        return (str.toString());
    }
    private static ArrayList _extractDomainInfo(String userdata)
    {
        // Only the first field is parsed. A null result means the domain field is empty. data must
        // be non-empty, since nextToken throws on an empty string.
        StringTokenizer st = new StringTokenizer(userdata, ":", true);
        String token = "";
        token = st.nextToken();
        
        //IP Info
        if(token.equals(":"))
            return null;
        return _extractIPInfo(token);
    }
    
    private static String[] _extractGUIDSFromL2HMapping(String l2hmapstr)
    {
        if(!l2hmapstr.equals(""))
        {
            // The substring starts at the ';' itself and the second part at the ','. "L2H;a,b"
            // therefore yields [";a", ",b"], keeping the delimiters. The input must contain ';'
            // and then ','; otherwise substring throws StringIndexOutOfBoundsException.
            String mapstr = l2hmapstr.substring(l2hmapstr.indexOf(';'), l2hmapstr.length());
            String[] guids = new String[2];
            guids[0] = mapstr.substring(0, mapstr.indexOf(','));
            guids[1] = mapstr.substring(mapstr.indexOf(','), mapstr.length());
            return guids;
        }
        return null;
    }
    
    private static ArrayList _extractIPInfo(String ipstr)
    {
        if(!ipstr.equals(""))
        {
            StringTokenizer st = new StringTokenizer(ipstr, ";");
            ArrayList l = new ArrayList();
            while(st.hasMoreTokens())
            {
                String str = st.nextToken();
                SimpleIPAddrItem s = new SimpleIPAddrItem();
                try {
                    // Entries that fail to parse are logged and left out, so the list may be
                    // shorter than the input or empty.
                    s.fromPropertyString(str);
                    l.add(s);
                }
                catch(ParseException pe)
                {
                    Debug.println(pe.toString());
                }
            }
            return l;
        } // if(!ipstr.equals(""))
        return null;
    }
    
    private static DiscoveryTimingInfo _extractTimingInfo(String str)
    {
        if(!str.equals(""))
        {
            // Exactly three comma-separated integers are expected: SNMP timeout, polling delay and
            // polling delay unit code, as in "30,5,1". Any other count or a non-number gives null.
            StringTokenizer st = new StringTokenizer(str, ",");
            int tokencount = st.countTokens();
            if(tokencount != 3)
            {
                Debug.println(Debug.CRITICAL, "_extractTimingInfo: Invalid number of parameters");
                return null;
            }
            if(tokencount == 3)
            {
                try {
	                int snmptimeout = Integer.parseInt(st.nextToken());
	                int pollingdelay = Integer.parseInt(st.nextToken());
	                int pollingdelayunitcode = Integer.parseInt(st.nextToken());
	                DiscoveryTimingInfo dti = new DiscoveryTimingInfo(snmptimeout, pollingdelay, 
	                                pollingdelayunitcode);			        
			        
			        return dti;
				} catch (NumberFormatException nfe) {
				    Debug.println(Debug.CRITICAL, SANML_TAG, nfe.toString());
				} 
            }
        } // if(!str.equals(""))
        return null;
    }

    private static HBAInfo _extractHBAInfo(String str)
    {
        if(!str.equals(""))
        {
            StringTokenizer st = new StringTokenizer(str, ",");
            int tokencount = st.countTokens();
            if(tokencount > 0)
            {
                List hbabuff = new ArrayList();
                String tmpstr = "";
                for(int i = 0; i < tokencount; i++)
                {
                    tmpstr = st.nextToken();
                    // The first token is a prefix of str, so str.substring(1, tmpstr.length())
                    // equals that token without its '{'. For example, "{a,b}" yields "a" and "b".
                    if(i == 0 && str.startsWith("{"))
                    {
                        tmpstr = str.substring(1, tmpstr.length());
                    }
                    if(i == tokencount - 1)
                    {
                        if(tmpstr.endsWith("}"))
                            tmpstr = tmpstr.substring(0, tmpstr.length() - 1);
                    }
                    hbabuff.add(tmpstr);
                    
                }
                return new HBAInfo(hbabuff);
			}
        } // if(!str.equals(""))
        return null;
    }
    
    public static List extractHBAInfoStrings(String str)
    {
        if(!str.equals(""))
        {
            StringTokenizer st = new StringTokenizer(str, ",");
            int tokencount = st.countTokens();
            if(tokencount > 0)
            {
                List hbabuff = new ArrayList();
                String tmpstr = "";
                for(int i = 0; i < tokencount; i++)
                {
                    tmpstr = st.nextToken();
                    // The two brace checks are independent, so a lone token "{a}" loses both
                    // braces. Empty pieces, such as the one from "{}", are dropped.
                    if(i == 0 && str.startsWith("{"))
                    {
                        tmpstr = str.substring(1, tmpstr.length());
                    }
                    if(i == tokencount - 1 && tmpstr.endsWith("}"))
                    {
                        tmpstr = tmpstr.substring(0, tmpstr.length() - 1);
                        
                    }
                    if(tmpstr.length() > 0)
                    	hbabuff.add(tmpstr);
                }
				return hbabuff;
			}
        } // if(!str.equals(""))
        return null;
    }
}
