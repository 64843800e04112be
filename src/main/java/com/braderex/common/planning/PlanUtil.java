package com.braderex.common.planning;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PlanUtil {

    /**
     * Resolved by migratePlanFiles on first use and cached for later files.
     */
    static Class defaultPlanNodeClass;
    
	private static class PlanClipboardData {
		private String _data;

		public PlanClipboardData(String data) {
			_data = data;
		}

		public String getData() {
			return (_data);
		}
	}

    public static void loadPlan(File file, IPlanModel planModel, Class nodeClass) throws IOException, InvalidPlanFormatException {
        InputStream is = new BufferedInputStream(new FileInputStream(file));
        try {
            loadPlan(is, planModel, nodeClass);
        } finally {
            is.close();
        }
    }
   
    /**
     * The stream must support mark and reset, as BufferedInputStream and ByteArrayInputStream do.
     * When the new format fails, the stream is reset to the mark and read as a legacy plan; if
     * that adds no node either, the new format's failure (a bad checksum, say) is thrown.
     */
    public static void loadPlan(InputStream in, IPlanModel planModel, Class nodeClass) throws IOException, InvalidPlanFormatException {
        //Try the new format first
        in.mark(Integer.MAX_VALUE);
        try {
            PropertiesSerializer.readPlan(in, planModel, nodeClass);
        } 
        catch (InvalidPlanFormatException ex1) {
        	in.reset();
        	int nodeCount = planModel.getNodes().size();
        	loadLegacyPlan(in, planModel, nodeClass);
        	if (planModel.getNodes().size() == nodeCount) {
        	    throw ex1;
        	}
        }
    }
 
    /**
     * A failure of the legacy reader is thrown as IOException or InvalidPlanFormatException; the
     * model may be partly filled.
     */
    public static void loadLegacyPlan(InputStream in, IPlanModel planModel, Class nodeClass) throws IOException, InvalidPlanFormatException {
        try {
            SANMLSerializer.readPlan(in, planModel, nodeClass);
        } 
        catch (RuntimeException ex) {
            throw new InvalidPlanFormatException(ex);
        }
    }
    
   public static void savePlan(File file, IPlanModel planModel) throws IOException {
        OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
        try {
            savePlan(os, planModel);
        } finally {
            os.close();
        }
    }

    public static void savePlan(OutputStream os, IPlanModel planModel) throws IOException {
        savePlan(os, planModel, planModel.getNodes());    	
    }

    public static void savePlan(OutputStream os, IPlanModel planModel, Collection nodes) throws IOException {
        PropertiesSerializer.writePlan(os, planModel, nodes); 
    }
    
    /**
     * Returns false only when serializing or closing fails. No clipboard owner is registered, so
     * the data is not notified when it is replaced.
     */
    public static boolean saveToClipboard(IPlanModel planModel, Collection nodes) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
		    savePlan(bos, planModel, nodes);
			Clipboard cp = Toolkit.getDefaultToolkit().getSystemClipboard();
			// bos.toString and getBytes in pasteFromClipboard both use the platform default
			// charset. A round trip on the same platform therefore gives back the same bytes.
			StringSelection ss = new StringSelection(bos.toString());
			cp.setContents(ss, null);
		}
		catch (IOException ex) {
		    ex.printStackTrace();
		    return false;
		}
		finally{
		    try { bos.close(); } catch(IOException ex) { ex.printStackTrace(); return false;}
		}
		return true;
    }

    /**
     * Any string on the clipboard counts. Its content is not parsed as a plan.
     */
    public static boolean clipboardHasPlanData() {
        Clipboard cp = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable contents = cp.getContents(null);
        String str;
        if ((contents != null) && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            try {
                str = (String) contents.getTransferData(DataFlavor.stringFlavor);
            }
            catch (Exception ex) {
                return false;
            }
            return true;
        }
        return false;
    }

	/**
	 * Failures are logged and never thrown. The model keeps whatever loadPlan added before the
	 * error.
	 */
	public static void pasteFromClipboard(IPlanModel planModel, Class nodeClass) {
		Clipboard cp = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable contents = cp.getContents(planModel);
		String str;
		if ((contents != null) && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			try {
				str = (String) contents.getTransferData(DataFlavor.stringFlavor);
				loadPlan(new ByteArrayInputStream(str.getBytes()), planModel, nodeClass);
			}
			catch (Exception ex) {
				Debug.printStackTrace(Debug.CRITICAL, "paste failed", ex);
				return;
			} 
		}
	}

    public static String toString(IPlanModel planModel) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            savePlan(bos, planModel);
        } catch (IOException ex) {
            // This shouldn't happen to a ByteArrayOutputStream
            Debug.sanavAssert(false);
        }
        return bos.toString();
    }
    
	/**
	 * The edge set includes edges for which both nodes/ports are in the source node set
	 */
	public static Set getEdgeSet(Collection sourceNodes) {
		HashSet edgeSet = new HashSet();
		HashSet nodeSet = new HashSet();
	
		// Build the node set for use with the optimized membership test
		Iterator nit = sourceNodes.iterator();
		while(nit.hasNext()){
			IPlanNode node = (IPlanNode) nit.next();
			nodeSet.add(node);
		}
			
		// A single pass over the ports processes all the connected edges
		nit = sourceNodes.iterator();
		while(nit.hasNext()){
			IPlanNode node = (IPlanNode) nit.next();
			Iterator pit = node.getPorts().iterator();
			while(pit.hasNext()){
				IPlanPort port = (IPlanPort) pit.next();
				IPlanEdge edge = port.getEdge();
				IPlanPort otherPort = edge.getOtherPort(port);
				if (nodeSet.contains(otherPort.getNode())){
					edgeSet.add(edge);
				}
			}
		}
		return edgeSet;
	}
	 
    /**
     * Migrates all plan files in the old directory's plan data folder to the
     * new directory's plan data folder, converting them from the legacy format.
     * Each converted file keeps its original file name.
     */
     
    public static void migratePlanFiles(String oldDir, String newDir) {
        try {
        	// Both paths are the given directory plus SEP plus PLANDATA_DIR.
        	String oldDirName = oldDir + BradeRexCommonConstants.SEP + BradeRexCommonConstants.PLANDATA_DIR;
        	String newDirName = newDir + BradeRexCommonConstants.SEP + BradeRexCommonConstants.PLANDATA_DIR;
        	
            File newFolder = new File(newDirName);
            if (!newFolder.exists()){
            	// mkdir creates only the last directory level. The new directory itself must
            	// already exist.
            	newFolder.mkdir(); 	
            }
            
            File filePath = new File(oldDirName);
            if (filePath.exists()){
	            File files[] = filePath.listFiles();
	            // listFiles returns null when the path is not a directory or cannot be read.
	            if (files == null){
	            	return;
	            }
	            
	            for (int i = 0; i < files.length; i++) {
	                StringBuffer str = new StringBuffer("");
	                if (files[i] != null) {
	                    FileReader in = new FileReader(files[i]);
	                    // The buffer is sized from the file's byte length, which covers the
	                    // character count in single-byte and UTF-8 text.
	                    char inputBuffer[] = new char[(int) files[i].length()];
	                    int n;
	                    while ((n = in.read(inputBuffer)) > 0) {
	                        str.append(inputBuffer, 0, n);
	                    }
	                    in.close();
	                }
	                
	                String xml = str.toString();
	                
	                //Read the legacy plan into a model through a ByteArrayInputStream
	       			IPlanModel planModel = new DefaultPlanModel();
	                // classForName raises NoClassDefFoundError, which is an Error and is not
	                // caught by the catch (Exception) below.
	                loadLegacyPlan(new ByteArrayInputStream(xml.getBytes()), planModel, defaultPlanNodeClass == null ? defaultPlanNodeClass = classForName("com.braderex.common.planning.DefaultPlanNode") : defaultPlanNodeClass);
	 
	                //Write the model in the new format into the new folder under the same file name
	                ByteArrayOutputStream bos = new ByteArrayOutputStream();
		            PropertiesSerializer.writePlan(bos, planModel, null); 
		            		
		            //To File
		            File ts3 = new File(newDirName + BradeRexCommonConstants.SEP +files[i].getName());
		            // The plan is written as the plain text loadPlan reads.
		            OutputStream out = new FileOutputStream(ts3);
		            try {
		                bos.writeTo(out);
		            } finally {
		                out.close();
		            }
	            }
            }
		} 
		catch (Exception ex) {
		    // The catch is outside the loop, so one failing file stops the migration of all
		    // remaining files.
		    Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.PLANNING_TAG, "Conversion from legacy format failed", ex);
		}
	}
    
    /**
     * Turns a missing class into an unchecked error so that callers do not have to handle
     * ClassNotFoundException.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnf) {
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }

}
