// Stand-in for the Aliyun live push SDK (com.alivc.live.pusher): the pusher the listeners are told about.
package com.alivc.live.pusher;

public class AlivcLivePusher {
}
