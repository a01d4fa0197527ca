package com.priverio.hive;

public class HiveSettings
    {
    /**
     * This is left empty until registerPackage is called.
     */
    String pakname="";

    public boolean bNewInstance=true;

    public int msaa = 0;        // MSAA level for the attached view.
    public boolean bUseOriginalSurfaceResolution=true;
    public boolean bSurface32bit = false;

    public int win_width = 0;
    public int win_height = 0;

    /**
     * mapX and mapY scale coordinates by these factors. The default of 1.0 leaves them unchanged.
     */
    public float win_xform = 1.0f;  // Transformation from os to mcs (multiply x coords from mcs with xform to arrive at os)
    public float win_yform = 1.0f;
    public String script_params="";
    public String script_createparams="";
    public boolean bForceHDMI = false;

    public boolean isForceHDMI()
        {
        return bForceHDMI;
        }

    public float mapX(float _v)
        {
        return win_xform * _v;
        }

    public float mapY(float _v)
        {
        return win_yform * _v;
        }

    public String getScriptParams()
        {
        // The create params are added only for a new instance.
        if (bNewInstance) return script_params + script_createparams;
        return script_params;
        }

    public void registerPackage(String _pakname)
        {
        pakname = _pakname;
        }
    }
