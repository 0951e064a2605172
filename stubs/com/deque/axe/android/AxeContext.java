package com.deque.axe.android;

import com.deque.axe.android.colorcontrast.AxeImage;
import com.deque.axe.android.wrappers.AxeEventStream;

/** Stand-in for the rule engine's scan input: the view tree, device, screenshot and events. */
public class AxeContext {
    public final AxeView axeView;
    public final AxeDevice axeDevice;
    public final AxeImage screenshot;
    public final AxeEventStream axeEventStream;
    public final AxeMetaData axeMetaData;

    public AxeContext(AxeView axeView, AxeDevice axeDevice, AxeImage screenshot, AxeEventStream axeEventStream) {
        this.axeView = axeView;
        this.axeDevice = axeDevice;
        this.screenshot = screenshot;
        this.axeEventStream = axeEventStream;
        this.axeMetaData = new AxeMetaData(axeView);
    }
}
