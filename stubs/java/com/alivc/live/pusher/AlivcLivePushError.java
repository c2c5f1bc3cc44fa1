// Stand-in for the Aliyun live push SDK (com.alivc.live.pusher): an error the error listener is told about.
package com.alivc.live.pusher;

public class AlivcLivePushError {
}
