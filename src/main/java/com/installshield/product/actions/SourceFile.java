/*
 * Describes one source entry, either a file or a directory, for the product's actions. It holds a
 * name, include and exclude patterns, an entry type, a file type, a subdirectory flag and optional
 * file attributes. Setters normalize input: the name goes through FileUtils.normalizeFileName with
 * '/', patterns are trimmed, and entry and file types are range-checked. setType maps a legacy
 * single-int code onto the entry type, file type and subdirectory flag together, while the copy
 * constructor duplicates every field.
 */
package com.installshield.product.actions;

import com.installshield.qjml.PropertyAccessible;
import com.installshield.util.FileAttributes;
import com.installshield.util.FileUtils;

public class SourceFile implements PropertyAccessible {
    /**
     * Legacy codes 0..4 are read only by setType, which splits each one into three fields; for
     * example, 4 becomes a directory entry of binary type with subdirectories included.
     */
    private static final int OLD_UNKNOWN_TYPE = 0;
    private static final int OLD_ASCII_TYPE = 1;
    private static final int OLD_BINARY_TYPE = 2;
    private static final int OLD_DIRECTORY_TYPE = 3;
    private static final int OLD_DIRECTORY_TREE_TYPE = 4;
    /**
     * setFileType accepts only the range 0..2 covered by these values.
     */
    public static final int UNKNOWN_FILE_TYPE = 0;
    public static final int ASCII_FILE_TYPE = 1;
    public static final int BINARY_FILE_TYPE = 2;
    /**
     * setEntryType accepts only the range 0..2 covered by these values.
     */
    public static final int UNKNOWN_ENTRY_TYPE = 0;
    public static final int FILE_ENTRY_TYPE = 1;
    public static final int DIRECTORY_ENTRY_TYPE = 2;
    /**
     * These values are meant for pathForFiltering, but setPathForFiltering does not check its
     * argument, so any int can be stored.
     */
    public static final int FILENAME_ONLY = 0;
    public static final int PATH_AND_FILENAME = 1;
    /**
     * Starts as an empty string, but setFileName(null) stores null here.
     */
    private String fileName = "";
    private boolean resolveRuntimeFileName = false;
    private int pathForFiltering = FILENAME_ONLY;
    private String includePattern = "";
    private String excludePattern = "";
    private boolean usingGnuInclude = false;
    private boolean usingGnuExclude = false;
    /**
     * Stays null until setAttributes is called; setAttributes stores the reference it is given,
     * while the copy constructor stores a clone.
     */
    private FileAttributes attributes = null;
    private int entryType = UNKNOWN_ENTRY_TYPE;
    private int fileType = UNKNOWN_FILE_TYPE;
    private boolean includeSubdirs = false;

    public SourceFile() {
    }

    /**
     * Copies every field from other, which must be non-null or a NullPointerException is thrown. A
     * non-null attributes object is cloned, so the copy does not hold the same FileAttributes
     * reference.
     */
    public SourceFile(SourceFile other) {
        this.fileName = other.fileName;
        this.resolveRuntimeFileName = other.resolveRuntimeFileName;
        this.pathForFiltering = other.pathForFiltering;
        this.includePattern = other.includePattern;
        this.excludePattern = other.excludePattern;
        this.usingGnuInclude = other.usingGnuInclude;
        this.usingGnuExclude = other.usingGnuExclude;
        if ( other.attributes != null ) {
            this.attributes = (FileAttributes)other.attributes.clone();
        }

        this.fileType = other.fileType;
        this.entryType = other.entryType;
        this.includeSubdirs = other.includeSubdirs;
    }

    public SourceFile(String name) {
        this.setFileName(name);
    }

    /**
     * Delegates with an empty exclude pattern.
     */
    public SourceFile(String name, String pattern, int type) {
        this(name,pattern,"",type);
    }

    /**
     * Builds a directory-tree entry, so isDirectoryTree() returns true afterwards. A type outside
     * 0..2 throws IllegalArgumentException from setFileType, and null patterns become "".
     */
    public SourceFile(String name, String pattern, String excludePattern, int type) {
        this.setFileName(name);
        this.setIncludeSubdirs(true);
        this.setFileType(type);
        this.setEntryType(DIRECTORY_ENTRY_TYPE);
        this.setPattern(pattern);
        this.setExcludePattern(excludePattern);
    }

    public FileAttributes getAttributes() {
        return this.attributes;
    }

    public int getEntryType() {
        return this.entryType;
    }

    public String getExcludePattern() {
        return this.excludePattern;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getFileType() {
        return this.fileType;
    }

    public boolean getIncludeSubdirs() {
        return this.includeSubdirs;
    }

    public int getPathForFiltering() {
        return this.pathForFiltering;
    }

    public String getPattern() {
        return this.includePattern;
    }

    public boolean getResolveRuntimeFileName() {
        return this.resolveRuntimeFileName;
    }

    /**
     * Both conditions are required, so a legacy directory code 3 (no subdirectories) gives false
     * while code 4 gives true.
     */
    public boolean isDirectoryTree() {
        return (this.getEntryType() == DIRECTORY_ENTRY_TYPE) && this.getIncludeSubdirs();
    }

    public boolean isUsingGNUExcludePattern() {
        return this.usingGnuExclude;
    }

    public boolean isUsingGNUPattern() {
        return this.usingGnuInclude;
    }

    public void setAttributes(FileAttributes a) {
        this.attributes = a;
    }

    public void setEntryType(int type) {
        // An out-of-range value throws before assignment, so the previous entry type is kept.
        if ( (type < UNKNOWN_ENTRY_TYPE) || (type > DIRECTORY_ENTRY_TYPE) ) {
            throw new IllegalArgumentException("entryType: " + type);
        } else {
            this.entryType = type;
        }
    }

    public void setExcludePattern(String pattern) {
        // Null becomes "" and anything else is trimmed, for example " *.tmp " becomes "*.tmp".
        this.excludePattern = (pattern == null) ? "" : pattern.trim();
    }

    public void setFileName(String name) {
        // Null skips normalization and is stored as null.
        if ( name != null ) {
            name = FileUtils.normalizeFileName(name,'/');
        }

        this.fileName = name;
    }

    public void setFileType(int type) {
        // An out-of-range value throws before assignment, so the previous file type is kept.
        if ( (type < UNKNOWN_FILE_TYPE) || (type > BINARY_FILE_TYPE) ) {
            throw new IllegalArgumentException("fileType: " + type);
        } else {
            this.fileType = type;
        }
    }

    public void setIncludeSubdirs(boolean includeSubdirs) {
        this.includeSubdirs = includeSubdirs;
    }

    public void setPathForFiltering(int type) {
        this.pathForFiltering = type;
    }

    public void setPattern(String pattern) {
        this.includePattern = (pattern == null) ? "" : pattern.trim();
    }

    public void setResolveRuntimeFileName(boolean resolveRuntimeFileName) {
        this.resolveRuntimeFileName = resolveRuntimeFileName;
    }

    /**
     * Every valid case sets all three fields, so no earlier value survives. Any code outside 0..4
     * reaches the default branch and throws before any setter runs, which leaves the object
     * unchanged.
     */
    public void setType(int type) {
        switch ( type ) {
            case OLD_UNKNOWN_TYPE:
                // Old unknown type
                this.setEntryType(FILE_ENTRY_TYPE);
                this.setFileType(UNKNOWN_FILE_TYPE);
                this.setIncludeSubdirs(false);
            break;
            case OLD_ASCII_TYPE:
                // Old ASCII type
                this.setEntryType(FILE_ENTRY_TYPE);
                this.setFileType(ASCII_FILE_TYPE);
                this.setIncludeSubdirs(false);
            break;
            case OLD_BINARY_TYPE:
                // Old Binary type
                this.setEntryType(FILE_ENTRY_TYPE);
                this.setFileType(BINARY_FILE_TYPE);
                this.setIncludeSubdirs(false);
            break;
            case OLD_DIRECTORY_TYPE:
                // Old Directory type
                this.setEntryType(DIRECTORY_ENTRY_TYPE);
                // Directory entries created from legacy codes are always given the binary file
                // type.
                this.setFileType(BINARY_FILE_TYPE);
                this.setIncludeSubdirs(false);
            break;
            case OLD_DIRECTORY_TREE_TYPE:
                // Old Directory tree type
                this.setEntryType(DIRECTORY_ENTRY_TYPE);
                this.setFileType(BINARY_FILE_TYPE);
                this.setIncludeSubdirs(true);
            break;
            default:
                throw new IllegalArgumentException("type: " + type);
        }
    }

    public void setUsingGNUExcludePattern(boolean val) {
        this.usingGnuExclude = val;
    }

    public void setUsingGNUPattern(boolean val) {
        this.usingGnuInclude = val;
    }
}
