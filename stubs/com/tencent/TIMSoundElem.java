// Stand-in for the Tencent IM SDK sound element (com.tencent.TIMSoundElem). The sound stays in the
// file at its path; "downloading" it copies that file.
package com.tencent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public class TIMSoundElem extends TIMElem {
    private String path;
    private long duration;
    private final String uuid = UUID.randomUUID().toString();

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public String getUuid() {
        return uuid;
    }

    public void getSoundToFile(final String target, final TIMCallBack callBack) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                try {
                    File to = new File(target);
                    if (to.getParentFile() != null) to.getParentFile().mkdirs();
                    // Unlike the real SDK, which fetches the sound from the IM service, this reads
                    // the local file named by setPath, so it fails unless that file exists on this
                    // device.
                    Files.copy(new File(path).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    callBack.onSuccess();
                } catch (IOException | RuntimeException e) {
                    callBack.onError(6006, "sound file not found: " + path);
                }
            }
        });
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
