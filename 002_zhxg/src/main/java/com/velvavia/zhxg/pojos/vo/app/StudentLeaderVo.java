/*
 * A Lombok holder for three String values; @Data generates the accessors.
 */
package com.velvavia.zhxg.pojos.vo.app;

import lombok.Data;

/**
 * @ClassName StudentLeaderVo
 **/
@Data
public class StudentLeaderVo {
  private String groupFdy;
  private String dutyFdy;
  private String bzr;

}
