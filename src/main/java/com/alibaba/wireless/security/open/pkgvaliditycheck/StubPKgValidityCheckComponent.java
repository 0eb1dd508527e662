/*
 * checkEnvAndFiles always returns 0 without inspecting its arguments.
 */
package com.alibaba.wireless.security.open.pkgvaliditycheck;

import com.alibaba.wireless.security.open.SecException;

public class StubPKgValidityCheckComponent implements IPkgValidityCheckComponent {
    @Override
    public int checkEnvAndFiles(String... strings) throws SecException {
        return 0;
    }
}
