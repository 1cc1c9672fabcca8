package com.gardatia.emm.uunetprotocol.base;

import java.io.File;

public interface MutableDao {
   boolean setDaoFile(File daofile);
   boolean clearDaoFile();
   void    setPath(String path);
}
