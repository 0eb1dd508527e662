/*
 * Satisfies IInitializeComponent without loading anything. The sync calls report 0, the async
 * calls and listener registration do nothing, and isSoValid always reports false. Listeners passed
 * in here are never called back.
 */
package com.alibaba.wireless.security.open.initialize;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;

public class StubInitializeComponent implements IInitializeComponent {
    @Override
    public int initialize(Context context) throws SecException {
        return 0;
    }

    @Override
    public void initializeAsync(Context context) {

    }

    @Override
    public int loadLibrarySync(Context context) throws SecException {
        return 0;
    }

    @Override
    public void loadLibraryAsync(Context context) throws SecException {

    }

    @Override
    public void registerInitFinishListener(IInitFinishListener iInitFinishListener) throws SecException {

    }

    @Override
    public void unregisterInitFinishListener(IInitFinishListener iInitFinishListener) throws SecException {

    }

    @Override
    public boolean isSoValid(Context context) throws SecException {
        return false;
    }
}
