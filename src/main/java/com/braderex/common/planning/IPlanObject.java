/*
 * Combines named properties with IPropertyCollection as the common base of plan nodes and ports.
 */
package com.braderex.common.planning;

import com.braderex.common.sanutil.IPropertyCollection;

public interface IPlanObject extends IPropertyContainer, IPropertyCollection {
    // no public methods
}
