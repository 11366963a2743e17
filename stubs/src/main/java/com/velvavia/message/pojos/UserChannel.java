/* Stand-in for the velvavia framework (no registry serves it): whom a message goes to and by which channel (sms, message, ...). */
package com.velvavia.message.pojos;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserChannel {
    private String user;
    private String channel;
}
