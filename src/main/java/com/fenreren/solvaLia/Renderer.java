package com.fenreren.solvaLia;

import pelreRix.selroTra.AbstractDevice;

public abstract class Renderer extends AbstractDevice
{

    public Renderer()
    {
    }

    public abstract void draw(BaseDisplay display, ViewWindow window, int x, int y, int width, int height, 
            int alpha, boolean flipX, boolean flipY, boolean rotate, int transform, boolean opaque, 
            int color);
}
