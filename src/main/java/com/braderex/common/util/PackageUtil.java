package com.braderex.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PackageUtil {

    /** @param sub a package name
     *  @param sup some package name
     *  @return whether <code>sub</code> is a subpackage of <code>sup</code>
     */
    public static boolean isSubpackage(String sub, String sup) {
        if (sub.equals(sup)) {
            return true;
        }

        int index = sub.indexOf(sup);
        if (index != 0) {
            return false;
        }
        if (sub.length() == sup.length()) {
            return true;
        }
        if (StringUtil.isStringEmpty(sup)) {  // the root package
            return true;
        }
        return (sub.charAt(sup.length()) == '.');
    }  // end isSubpackage()

    /** @return a sorted list of the names of all packages currently known
     */
    public static List getPackages() {
        Package[] packageArray = Package.getPackages();
        List packages = new ArrayList();
        for (int i = 0; i < packageArray.length; i++) {
            packages.add(packageArray[i].getName());
        }
        Collections.sort(packages);

        return packages;
    }  // end getPackages()

    /** Return the subpackages of a given package.
     *
     * @param pkg a package
     * @return a list of subpackages of that package
     */
    public static List getSubpackages(String pkg) {
        List allPackages = getPackages();
        List subPackages = new ArrayList();
        Iterator itr = allPackages.iterator();
        while (itr.hasNext()) {
            String pak = (String)itr.next();
            if (isSubpackage(pak, pkg)) {
                subPackages.add(pak);
            }
        }

        return subPackages;
    }  // end getSubpackages()

}  // end class PackageUtil
