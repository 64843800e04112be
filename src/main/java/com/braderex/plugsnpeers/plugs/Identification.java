/*
 * Holds descriptive data for a peer (display name, manufacturer, version and approval
 * certificates), plus optional links to the identification that contains it or that it stands in
 * for. The certificate set is copied when the object is built. toString and shortId follow the
 * containedBy and surrogateFor links recursively, so those links must not form a cycle.
 */
package com.braderex.plugsnpeers.plugs;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Background information for a specific Peer.  Can encode many elements, and may be serializable
 */


public class Identification implements Serializable {
    static final long serialVersionUID = 1L;
	private String   displayName ;
	private String   manufacturer;
	private int      version     ;
	private Set      approvalCertificates;
	private Identification surrogateFor, containedBy;

	public Identification (String displayName, String manufacturer, int version, Set approvalCertificates){
		this.displayName  =   displayName ;
		this.manufacturer =   manufacturer;
		this.version      =   version     ;
        setApprovalCertificates(approvalCertificates);
  	}
	public String getDisplayName() {
		return displayName;
	}
    public String getManufacturer(){
        return manufacturer;
    }
    public int getVersion(){
        return version;
    }

    private void setApprovalCertificates(Set newApprovalCertificates){
		// A null set becomes Collections.EMPTY_SET, which is immutable, so a caller adding to the
		// set returned by the getter then gets UnsupportedOperationException; a non-null set is
		// copied into a mutable HashSet.
		if (newApprovalCertificates==null) {this.approvalCertificates = Collections.EMPTY_SET;}
		else this.approvalCertificates = new HashSet(newApprovalCertificates);
    }
	public Set getApprovalCertificates(){
		return approvalCertificates;
    }

	public String toString(){
		// Example: name "Disk", manufacturer "M", version 2 and certificates A and B give "Disk by
		// M V 2 {A,B}", with certificates in HashSet iteration order.
		String S = this.displayName + " by " + this.manufacturer + " V " + this.version;
        StringBuffer B = new StringBuffer(S);
        B.append(" {");
        for (Iterator I = this.approvalCertificates.iterator(); I.hasNext();) {
            B.append(I.next()).append(',');
        }
        // drop the trailing comma
        if (!approvalCertificates.isEmpty()) B.setLength(B.length()-1);
        B.append('}');
        if (this.containedBy != null) B.append("; Contained by ("+containedBy+')');
        if (this.surrogateFor != null) B.append("; Surrogate for ("+surrogateFor+')');
        return B.toString();
    }

	public void setSurrogateFor(Identification newSurrogateFor){
		surrogateFor = newSurrogateFor;
    }
	public Identification getSurrogateFor(){
		return surrogateFor;
    }
    public void setContainedBy(Identification newContainedBy){
		containedBy = newContainedBy;
    }
	public Identification getContainedBy(){
		return containedBy;
    }

    /**
     * A surrogate's id replaces this one entirely; otherwise the container's id is appended, so A
     * contained by B contained by nothing gives "A:B".
     */
    public String shortId(){
        Identification sgate = getSurrogateFor();
        if (sgate != null) return sgate.shortId();
        Identification contBy = getContainedBy();
        return getDisplayName() + (contBy==null? "" : (":"+contBy.shortId()));
    }
}
