package com.gardatia.sandbox.controller.security;

import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxGlobal;
import com.gardatia.sandbox.controller.control.SandboxManager;

/**
 * The sandbox's file-encryption key as the global config handed to the engine: the key comes from the
 * controller's stored config (SandboxConfigManager.getEncryptKeyBytes).
 */
public class EncryptKeyManager {
    private static final EncryptKeyManager INSTANCE = new EncryptKeyManager();

    private final SandboxGlobal keyConfig = new SandboxGlobal(SandboxGlobal.SANDBOX_CONFIG_NORMAL) {
        @Override
        public byte[] getEncryptKey() {
            return SandboxManager.getInstance().getAppPermissionManager().getEncryptKeyBytes();
        }
    };

    public static EncryptKeyManager getInstance() {
        return INSTANCE;
    }

    public SandboxGlobal getKeyConfig() {
        return keyConfig;
    }
}
