// Stand-in for the security-guard open API: the interface as the weak-security plugin implements it.
package com.alibaba.wireless.security.open.pkgvaliditycheck;

import com.alibaba.wireless.security.open.SecException;

public interface IPkgValidityCheckComponent {

    int checkEnvAndFiles(String... strings) throws SecException;
}
