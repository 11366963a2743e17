/* Stand-in for the velvavia framework (no registry serves it): the gateway's answer to a message: result 1 is sent. */
package com.velvavia.message.pojos;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MessageReqResp {
    private int result;
    private String msg;
}
