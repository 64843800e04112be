package com.braderex.common.sanmgr.data;

import com.braderex.common.util.FileTransfer;
import com.braderex.common.util.IImmutable;
import com.braderex.common.view.ViewDefinition;

import java.io.Serializable;
import java.util.List;

/**
 * The repository for a list of elements to be included in a report, and related information,
 * including plan data, a name for the report, a view to setup the report page, and the
 * report page's image data.
 */
public class ReportInfo implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;

    private String _planData; // either san or plan data depending on isSAN flag
    private boolean _isSAN = true;
    private List _selectedList = null;
    private String _reportName = null;
    private ViewDefinition _view = null;
    private FileTransfer.SessionMetadata _imageData = null;

    /**
     * Used for SAN or plan reports; reportName stays null. The list, view and image data are kept
     * by reference.
     */
    public ReportInfo(final List selectedList,
                      final boolean isSAN,
                      final String planData,
                      final FileTransfer.SessionMetadata topologyImageTransferData,
                      final ViewDefinition view)
    {
        _isSAN  = isSAN;
        _planData = planData;
        _selectedList = selectedList;
        _imageData= topologyImageTransferData;
        _view = view;
    }

    /**
     * Used for named reports; planData, imageData and view stay null, and isSAN stays true from
     * its initializer.
     */
    public ReportInfo(final List selectedList, final String reportName)
    {
        _selectedList = selectedList;
        _reportName = reportName;
    }

    /** Getter, 'isSAN' */
    public boolean isSAN()
    {
        return _isSAN;
    }

    /** Getter, 'planData' */
    public String getPlanData()
    {
        return _planData;
    }

    /** Getter, 'selectedList' */
    public List getSelectedList()
    {
        return _selectedList;
    }

    /** Getter, 'imageData' */
    public FileTransfer.SessionMetadata getImageFileTransferData()
    {
        return _imageData;
    }

    /** Getter, 'reportName' */
    public String getReportName()
    {
        return _reportName;
    }

    /** Getter, 'view' */
    public ViewDefinition getView()
    {
        return _view;
    }
}
