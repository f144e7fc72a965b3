package profile;

import app.util.AppUtils;

/**
 * 메모를 위한 로컬 데이터베이스 엔트리
 */
public class NoteRecord {
    public String clientUpdated; // 항목이 변경된 시각
    public String data; // boolean flag인 경우 0/1
    public String key; // 우리가 쿼리하는 데이터
    public int type;

    public void refreshClientUpdated() {
        // Stores the local change time, which is sent to the server as clientUpdated.
        clientUpdated = AppUtils.currentUtcTimestamp();
    }
}
