package com.braderex.common.util;

import java.io.Serializable;

/**
 * The pieces of a file transfer between the management server and its clients.
 */
public class FileTransfer
{
    /**
     * One piece of a file on its way between server and client.
     */
    public static class Packet implements Serializable
    {
        static final long serialVersionUID = 1L;
    }

    /**
     * What is known of a transferred file once its session ends.
     */
    public static class SessionMetadata implements Serializable
    {
        static final long serialVersionUID = 1L;

        private String _originalName;

        public SessionMetadata(String originalName)
        {
            _originalName = originalName;
        }

        /**
         * The file's name where it came from.
         */
        public String getOriginalName()
        {
            return _originalName;
        }
    }
}
