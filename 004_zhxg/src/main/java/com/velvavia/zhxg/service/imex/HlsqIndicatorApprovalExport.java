/*
 * Exports indicator approval records to an Excel sheet, giving every attached picture its own row.
 * ready applies the optional college, indicator and status filters to the application table,
 * orders the matches newest first, and converts each record into a base row plus one blank-text
 * row for each extra picture. It stores the rows and a formatted timestamp on the instance.
 * getResultFile reads that stored state, so it writes a workbook only after ready has run on the
 * same instance. The workbook goes into a fresh snowflake-id folder with the content style and the
 * picture handler registered, and the method returns the file's HTTP path.
 */
package com.velvavia.zhxg.service.imex;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.log.LogFactory;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.write.metadata.style.WriteCellStyle;
import com.alibaba.excel.write.style.HorizontalCellStyleStrategy;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ExportDealDTO;
import com.velvavia.web.service.imex.TsExportHandler;
import com.velvavia.zhxg.mapper.HlsqIndicatorApplyMapper;
import com.velvavia.zhxg.mapper.HlsqIndicatorMapper;
import com.velvavia.zhxg.pojos.dao.HlsqIndicator;
import com.velvavia.zhxg.pojos.dao.HlsqIndicatorApply;
import com.velvavia.zhxg.pojos.dto.imp.HlsqIndicatorApprovalExportDTO;
import com.velvavia.zhxg.pojos.vo.exp.HlsqIndicatorApprovalExportVo;
import com.velvavia.zhxg.utils.ExcelPictureWriteHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * 审核记录导出实现类
 * 支持图片显示和多行展开功能
 */
@Service
@Scope("prototype")
@TokenIgnore
public class HlsqIndicatorApprovalExport implements TsExportHandler<HlsqIndicatorApprovalExportVo> {

    /**
     * Supplies the application records that ready filters and converts.
     */
    @Autowired
    private HlsqIndicatorApplyMapper applyMapper;

    /**
     * Looks up indicator names for the three indicator ids of each base row.
     */
    @Autowired
    private HlsqIndicatorMapper indicatorMapper;

    /**
     * Shared between ready, which fills it, and getResultFile, which writes it. While it is null
     * or empty, no workbook is produced.
     */
    List<HlsqIndicatorApprovalExportVo> list;

    /**
     * Timestamp from the latest ready call, in yyyyMMdd_HHmmss form, used in the file name.
     */
    String exportTime;

    @Override
    public String getAction() {
        // Fixed action key returned by this handler.
        return "hlsq_indicator_approval_export";
    }

    @Override
    public List<HlsqIndicatorApprovalExportVo> ready(ExportDealDTO dto, TokenBean token) {
        // 获取前端传入的查询参数
        HlsqIndicatorApprovalExportDTO exportDTO = BeanUtil.copyProperties(dto.getParams(), HlsqIndicatorApprovalExportDTO.class);
        
        // 构建查询条件
        QueryWrapper<HlsqIndicatorApply> queryWrapper = new QueryWrapper<>();
        
        // 学院筛选（统一使用college字段）
        if (StrUtil.isNotBlank(exportDTO.getCollege())) {
            // Filters are added only for params that are present, and with no params every record
            // is exported. The college param is compared with the college_no column.
            queryWrapper.eq("college_no", exportDTO.getCollege());
        }
        
        // 一级指标筛选
        if (StrUtil.isNotBlank(exportDTO.getFirstIndicator())) {
            queryWrapper.eq("first_indicator", exportDTO.getFirstIndicator());
        }
        
        // 二级指标筛选
        if (StrUtil.isNotBlank(exportDTO.getSecondIndicator())) {
            queryWrapper.eq("second_indicator", exportDTO.getSecondIndicator());
        }
        
        // 审核状态筛选
        if (exportDTO.getStatus() != null) {
            // Only a null status skips this filter, so a status of 0 is still applied.
            queryWrapper.eq("status", exportDTO.getStatus());
        }
        
        // 按创建时间降序排序
        queryWrapper.orderByDesc("create_time");
        
        // 执行查询
        List<HlsqIndicatorApply> applies = applyMapper.selectList(queryWrapper);
        
        // 转换为导出VO，并处理多行展开
        this.list = new ArrayList<>();
        // Each record's rows are appended together, so picture rows sit directly under their base
        // row and records keep the create_time descending order.
        for (HlsqIndicatorApply apply : applies) {
            // 每个申请记录可能有多个图片，需要展开为多行
            List<HlsqIndicatorApprovalExportVo> exportVos = convertToExportVoWithAllPictures(apply);
            // addAll keeps the row order produced by convertToExportVoWithAllPictures.
            this.list.addAll(exportVos);
        }
        
        // 生成导出时间
        this.exportTime = DateUtil.format(new Date(), "yyyyMMdd_HHmmss");
        
        // Hands back the field itself, so getResultFile writes whatever this list holds at that
        // point.
        return this.list;
    }
    
    /**
     * 将申请实体转换为导出VO，支持多图片展开
     * 如果有2张图片，将申请记录展开为2行
     */
    private List<HlsqIndicatorApprovalExportVo> convertToExportVoWithAllPictures(HlsqIndicatorApply apply) {
        // Always yields one or more rows per record. Every fallback path produces a single base
        // row whose picture is an empty array.
        List<HlsqIndicatorApprovalExportVo> voList = new ArrayList<>();
        
        // StrUtil.isNotBlank is false for null, empty and whitespace-only text, so all of these
        // take the single-row path.
        if (!StrUtil.isNotBlank(apply.getPicture())) {
            // 没有图片的情况，创建一行空图片的记录
            HlsqIndicatorApprovalExportVo exportVo = createBaseExportVo(apply);
            exportVo.setPicture(new byte[0]);
            voList.add(exportVo);
            return voList;
        }
        
        try {
            // 解析图片路径，支持逗号分隔的多张图片
            String[] picturePaths = apply.getPicture().split(",");
            
            // Reached when the value is made only of commas, such as ",,,", because split removes
            // trailing empty strings and leaves zero entries.
            if (picturePaths.length == 0) {
                // 空图片数组，创建一行空图片的记录
                HlsqIndicatorApprovalExportVo exportVo = createBaseExportVo(apply);
                exportVo.setPicture(new byte[0]);
                voList.add(exportVo);
                return voList;
            }
            
            // 为每张图片创建一行记录
            for (int i = 0; i < picturePaths.length; i++) {
                // Trimming lets "a.png, b.png" read "b.png". A blank middle entry, as in
                // "a.png,,b.png", still yields a row with an empty picture.
                String picturePath = picturePaths[i].trim();
                HlsqIndicatorApprovalExportVo exportVo;
                
                // The first path shares a row with the record fields. For two paths, the output is
                // one base row and one row of blank text holding the second picture.
                if (i == 0) {
                    // 第一行：包含所有基本信息 + 第一张图片
                    exportVo = createBaseExportVo(apply);
                } else {
                    // 后续行：只有图片，其他字段为空
                    exportVo = createEmptyExportVo();
                }
                
                // 设置图片
                if (StrUtil.isNotBlank(picturePath)) {
                    // readImageFile handles its own failures by returning an empty array, so a bad
                    // path leaves that row without an image and the loop continues.
                    exportVo.setPicture(readImageFile(picturePath));
                } else {
                    exportVo.setPicture(new byte[0]);
                }
                
                voList.add(exportVo);
            }
            
        } catch (Exception e) {
            // 解析图片路径失败，创建一行记录
            System.err.println("解析图片路径失败: " + apply.getPicture());
            LogFactory.get().error(e);
            // Once the raw picture value is logged, a base row with an empty picture is added for
            // the record.
            HlsqIndicatorApprovalExportVo exportVo = createBaseExportVo(apply);
            exportVo.setPicture(new byte[0]);
            voList.add(exportVo);
        }
        
        return voList;
    }
    
    /**
     * 创建包含基本信息的导出VO
     */
    private HlsqIndicatorApprovalExportVo createBaseExportVo(HlsqIndicatorApply apply) {
        // Fills the record fields and sets the status label to approved only when status equals 1,
        // and to pending for null or any other value. Up to three selectById calls are made, one
        // per non-blank indicator id.
        HlsqIndicatorApprovalExportVo exportVo = new HlsqIndicatorApprovalExportVo();
        
        // 基本信息字段映射
        exportVo.setTitle(apply.getTitle());
        exportVo.setCollege(apply.getCollege());
        exportVo.setApplyPerson(apply.getApplyPerson());
        exportVo.setScore(apply.getScore());
        exportVo.setApprover(apply.getApprover());
        exportVo.setApprovalUnit(apply.getApprovalUnit());
        exportVo.setLink(apply.getLink());
        
        // 设置审核时间
        if (apply.getApprovalTime() != null) {
            // A null approvalTime leaves the VO's default value in place.
            exportVo.setApprovalTime(apply.getApprovalTime());
        }
        
        // 设置审核状态文本
        exportVo.setStatus(apply.getStatus() != null && apply.getStatus() == 1 ? "已审批" : "待审批");
        
        // 获取指标名称（需要根据指标ID查询指标表）
        if (StrUtil.isNotBlank(apply.getFirstIndicator())) {
            // When an id has no indicator row, the name remains unset instead of failing the
            // export.
            HlsqIndicator firstIndicator = indicatorMapper.selectById(apply.getFirstIndicator());
            if (firstIndicator != null) {
                exportVo.setFirstIndicatorName(firstIndicator.getName());
            }
        }
        
        if (StrUtil.isNotBlank(apply.getSecondIndicator())) {
            HlsqIndicator secondIndicator = indicatorMapper.selectById(apply.getSecondIndicator());
            if (secondIndicator != null) {
                exportVo.setSecondIndicatorName(secondIndicator.getName());
            }
        }
        
        if (StrUtil.isNotBlank(apply.getThirdIndicator())) {
            HlsqIndicator thirdIndicator = indicatorMapper.selectById(apply.getThirdIndicator());
            if (thirdIndicator != null) {
                exportVo.setThirdIndicatorName(thirdIndicator.getName());
            }
        }
        
        return exportVo;
    }
    
    /**
     * 创建完全空的导出VO
     */
    private HlsqIndicatorApprovalExportVo createEmptyExportVo() {
        // Every text field is set to an empty string and score to null, so an extra picture row
        // shows no record data.
        HlsqIndicatorApprovalExportVo exportVo = new HlsqIndicatorApprovalExportVo();
        
        // 所有字段都设置为空
        exportVo.setTitle("");
        exportVo.setCollege("");
        exportVo.setApplyPerson("");
        exportVo.setScore(null);
        exportVo.setApprover("");
        exportVo.setApprovalUnit("");
        exportVo.setLink("");
        exportVo.setApprovalTime("");
        exportVo.setStatus("");
        exportVo.setFirstIndicatorName("");
        exportVo.setSecondIndicatorName("");
        exportVo.setThirdIndicatorName("");
        // picture字段会在调用方设置
        
        return exportVo;
    }
    
    
    /**
     * 读取图片文件并转换为字节数组
     * 
     * @param picturePath 图片路径
     * @return 图片的字节数组，如果读取失败返回空字节数组
     */
    private byte[] readImageFile(String picturePath) {
        // Empty or whitespace-only paths return an empty array at once.
        if (!StrUtil.isNotBlank(picturePath)) {
            return new byte[0];
        }
        
        // Resolves paths under the static directory of the working directory. "/osscc/p/q.png"
        // becomes "static/p/q.png" after substring(6) removes the six-character prefix, "/p.png"
        // becomes "static/p.png", "p.png" becomes "static/p.png", and a path already beginning
        // with "static" is used unchanged.
        try {
            // 构建完整的文件路径
            String fullPath = picturePath;
            
            // 如果路径以/osscc开头，则需要转换为本地文件路径
            if (picturePath.startsWith("/osscc")) {
                // 将/osscc替换为static目录
                fullPath = "static" + picturePath.substring(6); // 去掉/osscc前缀
            } else if (picturePath.startsWith("/")) {
                // 以/开头的路径，假设是相对于static目录的
                fullPath = "static" + picturePath;
            } else if (!picturePath.startsWith("static")) {
                // 既不是绝对路径也不是以static开头，添加static前缀
                fullPath = "static/" + picturePath;
            }
            
            // Absolute, normalized forms of both paths are compared, so ".." segments are resolved
            // before the check.
            Path baseDir = Paths.get("static").toAbsolutePath().normalize();
            Path filePath = Paths.get(fullPath).toAbsolutePath().normalize();
            // The check matches whole path elements. For example, "static/../../x" resolves
            // outside baseDir and "staticx/y" is not inside "static", and both give an empty
            // array.
            if (!filePath.startsWith(baseDir)) {
                System.err.println("图片路径无效: " + picturePath);
                return new byte[0];
            }
            
            // 检查文件是否存在
            if (Files.exists(filePath)) {
                // 读取文件内容
                try (InputStream inputStream = Files.newInputStream(filePath);
                     ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                    
                    // The file is copied 1024 bytes at a time until read returns -1. Both streams
                    // are closed by try-with-resources.
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, bytesRead);
                    }
                    
                    return byteArrayOutputStream.toByteArray();
                }
            } else {
                // A missing file is reported and the method falls through to the empty array.
                System.err.println("图片文件不存在: " + fullPath);
            }
        } catch (Exception e) {
            System.err.println("读取图片文件失败: " + picturePath);
            // Exceptions from path mapping or reading are logged and end in the empty array too.
            LogFactory.get().error(e);
        }
        
        return new byte[0];
    }

    @Override
    public int batchHandler(List<HlsqIndicatorApprovalExportVo> list) {
        // No work is done per batch, and the row count is returned as the number handled.
        return list.size();
    }

    @Override
    public String getResultFile() {
        // If ready has not filled the list, no file is written and an empty string is returned.
        if (this.list == null || this.list.isEmpty()) {
            return "";
        }
        
        // 配置内容单元格样式
        WriteCellStyle contentStyle = new WriteCellStyle();
        contentStyle.setWrapped(true); // 设置自动换行
        contentStyle.setHorizontalAlignment(HorizontalAlignment.LEFT); // 水平左对齐
        contentStyle.setVerticalAlignment(VerticalAlignment.TOP); // 垂直顶部对齐
        // With a null head style, this strategy styles only content cells, applying wrapping and
        // top-left alignment.
        HorizontalCellStyleStrategy contentStyleStrategy = new HorizontalCellStyleStrategy(null, contentStyle);
        
        // 生成文件名
        String fileName = "审核记录列表" + exportTime + ".xlsx";
        // 每次导出一个文件夹，同一秒内的两次导出不会写入同一个文件
        FileUploadPath fuf = FileUploadPath.file(IdUtil.getSnowflakeNextIdStr() + "/" + fileName);
        
        // 使用EasyExcel写入图片 + 自定义样式
        EasyExcelFactory.write(fuf.getAbsolutePath(), HlsqIndicatorApprovalExportVo.class)
                .inMemory(true) // 使用内存模式
                .registerWriteHandler(contentStyleStrategy)     // 内容单元格样式
                .registerWriteHandler(new ExcelPictureWriteHandler(5)) // 图片写入处理器
                .sheet("审核记录")
                .doWrite(this.list);
        
        // Returns the HTTP path of the new workbook in its snowflake-id folder.
        return fuf.getHttpPath();
    }

    @Override
    public int getSort() {
        return 0;
    }
}
