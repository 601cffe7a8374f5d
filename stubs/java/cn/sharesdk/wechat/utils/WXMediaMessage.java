// Stand-in for ShareSDK's WeChat message (not served here): the media object a WeChat request carries.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** Marks the objects a message can carry. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
