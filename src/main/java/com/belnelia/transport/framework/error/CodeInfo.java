package com.belnelia.transport.framework.error;

/**
 * Pairs a numeric code with a message and an optional tag, and holds shared code constants. The
 * two-argument constructor leaves tag null, so getTag returns null for instances built that way.
 */
public class CodeInfo {
    private int code;
    private String message;
    private String tag;

    public static final int codeThirtyTwo = 32;
    public static final int codeThirtyThree = 33;

    /**
     * Unlike the two constants above, these are non-final statics, so a reassignment anywhere
     * changes the value that every reader sees.
     */
    public static int codeNoNetwork = 16;
    public static int codeNullRequest = 17;
    public static int codeHttpError = 19;
    public static int codeUnparsableData = 20;
    public static int codeParamMissing = 18;
    public static int codeTwentyFour = 24;
    public static int codeTwentyOne = 21;
    public static int codeTwentyTwo = 22;
    public static int codeNoContext = 23;
    public static int codeTwentyFive = 25;

    public CodeInfo(int code, String message)
    {
        this.code = code;
        this.message = message;
    }

    public CodeInfo(int code, String tag, String message)
    {
        this.code = code;
        this.tag = tag;
        this.message = message;
    }

    public int getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }

    public String getTag()
    {
        return tag;
    }
}
