/*
 * Imports rows from uploaded Excel workbooks into database tables, with one public entry point per
 * sheet layout, each paired with a private save method. Each entry point opens the uploaded file
 * and reads its first sheet with EasyExcel, skipping two header rows. It passes the rows its
 * listener delivers to the save method as a plain list. The save method registers a tracked
 * process with CoreLogService, passing a ProcessImportConsumer: its batchHandler copies DTO fields
 * onto entities and bulk-saves them through SySqlxUserMapper, and its getResultFile writes any
 * collected error rows to a new workbook. The caller gets back the id of that process rather than
 * a count or a result.
 */
package com.velvavia.zhxg.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.log.LogFactory;

import com.alibaba.excel.EasyExcelFactory;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.web.pojos.dao.CoreLogProcess;
import com.velvavia.web.service.CoreLogService;
import com.velvavia.web.util.ProcessImportConsumer;
import com.velvavia.zhxg.mapper.SySqlxUserMapper;
import com.velvavia.zhxg.mapper.SyTopUserNumMapper;
import com.velvavia.zhxg.pojos.dao.DyyzHddm;
import com.velvavia.zhxg.pojos.dao.DyyzLzcmd;
import com.velvavia.zhxg.pojos.dao.FzyzSxqk;
import com.velvavia.zhxg.pojos.dao.FzyzXlhdyg;
import com.velvavia.zhxg.pojos.dao.FzyzXlhdygRecord;
import com.velvavia.zhxg.pojos.dao.FzyzZgsspj;
import com.velvavia.zhxg.pojos.dao.FzyzZkqk;
import com.velvavia.zhxg.pojos.dao.FzyzZkqkRecord;
import com.velvavia.zhxg.pojos.dao.SyFloorFdyrzqk;
import com.velvavia.zhxg.pojos.dao.SySqlxUser;
import com.velvavia.zhxg.pojos.dao.XxyzByjsxx;
import com.velvavia.zhxg.pojos.dao.XxyzZczz;
import com.velvavia.zhxg.pojos.dto.imp.ImportByjsxxDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportFdyRzDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportHddmDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportLczDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportSqlxUserDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportSspjDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportSxqkDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportXlhdygDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportXlhdygRecordDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportZczzDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportZkqkDTO;
import com.velvavia.zhxg.pojos.dto.imp.ImportZkqkRecordDTO;
import com.velvavia.zhxg.pojos.vo.UserListVo;
import com.velvavia.zhxg.pojos.vo.exp.ExportByjsxxVo;
import com.velvavia.zhxg.pojos.vo.exp.ExportFdyRzVo;
import com.velvavia.zhxg.pojos.vo.exp.ExportHddmVo;
import com.velvavia.zhxg.pojos.vo.exp.ExportLczVo;
import com.velvavia.zhxg.pojos.vo.exp.ExportSqlxUserVo;
import com.velvavia.zhxg.pojos.vo.exp.ExportSspjVo;
import com.velvavia.zhxg.pojos.vo.exp.ExportSxqkVo;
import com.velvavia.zhxg.pojos.vo.exp.ExportXlhdygRecordVo;
import com.velvavia.zhxg.pojos.vo.exp.ExportXlhdygVo;
import com.velvavia.zhxg.pojos.vo.exp.ExportZczzVo;
import com.velvavia.zhxg.pojos.vo.exp.ExportZkqkRecordVo;
import com.velvavia.zhxg.pojos.vo.exp.ExportZkqkVo;
import com.velvavia.zhxg.utils.CustomCellWriteHandler;
import com.velvavia.zhxg.utils.ImportByjsxxListener;
import com.velvavia.zhxg.utils.ImportFdyRzListener;
import com.velvavia.zhxg.utils.ImportHddmListener;
import com.velvavia.zhxg.utils.ImportLczListener;
import com.velvavia.zhxg.utils.ImportSqlxUserListener;
import com.velvavia.zhxg.utils.ImportSspjListener;
import com.velvavia.zhxg.utils.ImportSxqkListener;
import com.velvavia.zhxg.utils.ImportXlhdygListener;
import com.velvavia.zhxg.utils.ImportXlhdygRecordListener;
import com.velvavia.zhxg.utils.ImportZczzListener;
import com.velvavia.zhxg.utils.ImportZkqkListener;
import com.velvavia.zhxg.utils.ImportZkqkRecordListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.stereotype.Service;

/**
 * Holds no per-import state in fields: each import call builds its own error list and id holder,
 * so concurrent imports share only the injected mappers and the log service.
 */
@Service
public class ImportService {

    /**
     * Creates the tracked import process from a title, the full row list and a consumer; the
     * CoreLogProcess it returns supplies the id that every import hands back.
     */
    @Resource
    CoreLogService coreLogService;
    /**
     * Bulk-save target for every import in this class, whatever the table, through its save...List
     * methods.
     */
    @Resource
    SySqlxUserMapper sySqlxUserMapper;
    /**
     * Queried once per applicant import so that each row's xqName can be filled from the matching
     * user.
     */
    @Resource
    SyTopUserNumMapper syTopUserNumMapper;

    /**
     * Entry point for the applicant sheet; returns the id of the process created for the rows, or
     * an empty string if the listener never hands any rows on.
     */
    public String importUser(ImportDTO dto) {
        FileUploadPath fileUploadPath = FileUploadPath.file(dto.getFile());
        // Lambdas can only capture effectively final locals, so the id travels out through this
        // mutable holder; it starts as an empty string, which is what is returned when no rows
        // arrive.
        AtomicReference<String> processId = new AtomicReference<>("");
        //存储异常的信息，统一在最后导出
        List<ExportSqlxUserVo> exportSqlxUserVos = new ArrayList<>();
        // headRowNumber(2) treats the first two rows as headers, so data is read from the third
        // row onward; each time the listener passes rows on, a new process is created and its id
        // overwrites the previous one, so only the last id is returned.
        EasyExcelFactory.read(fileUploadPath.getAbsolutePath(), ImportSqlxUserDTO.class, new ImportSqlxUserListener(integralDTOS -> {
            // Puts the delivered rows into a new ArrayList, the parameter type the save method
            // expects.
            ArrayList<ImportSqlxUserDTO> arrayList = CollUtil.newArrayList(integralDTOS);
            processId.set(importSqlxUserSave(exportSqlxUserVos, arrayList));
        })).sheet().headRowNumber(2).doRead();
        // doRead returns only after the sheet has been processed, so the holder already carries
        // the id set inside the listener callback.
        return processId.get();
    }

    /**
     * Registers the applicant import and returns its process id; exportOperatorVos is the error
     * list created in importUser, and getResultFile reads it when the error workbook is requested.
     */
    private String importSqlxUserSave(List<ExportSqlxUserVo> exportOperatorVos, ArrayList<ImportSqlxUserDTO> arrayList) {

        // Loaded before the process is registered, so every batch matches against the same
        // snapshot; each row scans it linearly, so n rows against m users costs about n × m
        // comparisons.
        List<UserListVo> userListVos = syTopUserNumMapper.selUserList();

        CoreLogProcess coreLogProcess = coreLogService.addProcess("导入申请离校人员", arrayList, new ProcessImportConsumer<ImportSqlxUserDTO>() {
            @Override
            public int batchHandler(List<ImportSqlxUserDTO> list) {
                List<SySqlxUser> userList = new ArrayList<>();
                for (ImportSqlxUserDTO importSqlxUserDTO : list) {
                    SySqlxUser sySqlxUser = BeanUtil.copyProperties(importSqlxUserDTO, SySqlxUser.class);
                    // The trimmed number becomes the primary key, so " A1" and "A1 " both get the
                    // id "A1".
                    sySqlxUser.setId(importSqlxUserDTO.getNo().trim());

                    // findOne returns the first user whose number equals the row's number exactly
                    // as read, without trimming; with no match, xqName keeps whatever the property
                    // copy put there.
                    UserListVo one = CollUtil.findOne(userListVos, vo -> vo.getNo().equals(importSqlxUserDTO.getNo()));
                    if (one != null) {
                        sySqlxUser.setXqName(one.getXqName());
                    }
                    userList.add(sySqlxUser);
                }
                // With an empty slice the mapper is not called, so a zero-row batch issues no
                // save.
                if (CollUtil.isNotEmpty(userList)) {
                    sySqlxUserMapper.saveList(userList);
                }
                return list.size();
            }
            @Override
            public String getResultFile() {
                if (exportOperatorVos.isEmpty()) return "";
                FileUploadPath random = FileUploadPath.random("xls");
                EasyExcelFactory.write(random.getAbsolutePath(), ExportSqlxUserVo.class)
                        .registerWriteHandler(new CustomCellWriteHandler())
                        .sheet("导入异常表").doWrite(exportOperatorVos);
                return random.getHttpPath();
            }
        });

        return coreLogProcess.getId();
    }


    /**
     * Same read flow as importUser, feeding importFdyRzSave; the error list created here is the
     * one that the save step's time check fills.
     */
    public String importFdyRz(ImportDTO dto) {
        FileUploadPath fileUploadPath = FileUploadPath.file(dto.getFile());
        AtomicReference<String> processId = new AtomicReference<>("");
        //存储异常的信息，统一在最后导出
        List<ExportFdyRzVo> exportSqlxUserVos = new ArrayList<>();
        EasyExcelFactory.read(fileUploadPath.getAbsolutePath(), ImportFdyRzDTO.class, new ImportFdyRzListener(integralDTOS -> {
            ArrayList<ImportFdyRzDTO> arrayList = CollUtil.newArrayList(integralDTOS);
            processId.set(importFdyRzSave(exportSqlxUserVos, arrayList));
        })).sheet().headRowNumber(2).doRead();
        return processId.get();
    }

    /**
     * The one import here that rejects rows: a row whose time cannot be parsed goes to the error
     * list instead of the table, and the error workbook then has content.
     */
    private String importFdyRzSave(List<ExportFdyRzVo> exportOperatorVos, ArrayList<ImportFdyRzDTO> arrayList) {

        CoreLogProcess coreLogProcess = coreLogService.addProcess("导入辅导员入住情况", arrayList, new ProcessImportConsumer<ImportFdyRzDTO>() {
            @Override
            public int batchHandler(List<ImportFdyRzDTO> list) {
                List<SyFloorFdyrzqk> userList = new ArrayList<>();
                for (ImportFdyRzDTO importFdyRzDTO : list) {
                    // DateUtil.parse accepts several common date-time layouts, and formatDateTime
                    // rewrites the value as yyyy-MM-dd HH:mm:ss, so times entered with slashes or
                    // without seconds are all stored in one layout.
                    try {
                        DateTime parse = DateUtil.parse(importFdyRzDTO.getRzTime());
                        String s = DateUtil.formatDateTime(parse);

                        importFdyRzDTO.setRzTime(s);
                    } catch (Exception e) {
                        ExportFdyRzVo exportFdyRzVo = BeanUtil.copyProperties(importFdyRzDTO, ExportFdyRzVo.class);
                        exportFdyRzVo.setErrorRemark("时间格式有误");
                        exportOperatorVos.add(exportFdyRzVo);
                        continue;
                    }
                    SyFloorFdyrzqk floorFdyrzqk = BeanUtil.copyProperties(importFdyRzDTO, SyFloorFdyrzqk.class);
                    // fastSimpleUUID gives a 32-character hex id without dashes, so every saved
                    // row gets a distinct id, even identical rows from a repeated import.
                    floorFdyrzqk.setId(IdUtil.fastSimpleUUID());
                    userList.add(floorFdyrzqk);
                }
                // When every row in the slice failed the time check, this list is empty and no
                // save is issued.
                if (CollUtil.isNotEmpty(userList)) {
                    sySqlxUserMapper.saveFdyRzList(userList);
                }
                // Counts the rows saved; rows with an unreadable time are only in the error sheet.
                return userList.size();
            }

            @Override
            public String getResultFile() {
                // Same error-workbook logic as the applicant import, but with the ExportFdyRzVo
                // columns, which include the error remark set during the time check.
                if (exportOperatorVos.isEmpty()) return "";
                FileUploadPath random = FileUploadPath.random("xls");
                EasyExcelFactory.write(random.getAbsolutePath(), ExportFdyRzVo.class)
                        .registerWriteHandler(new CustomCellWriteHandler())
                        .sheet("导入异常表").doWrite(exportOperatorVos);
                return random.getHttpPath();
            }
        });

        return coreLogProcess.getId();
    }


    /**
     * Same read flow as importUser, feeding importLczSave.
     */
    public String importLcz(ImportDTO dto) {
        FileUploadPath fileUploadPath = FileUploadPath.file(dto.getFile());
        AtomicReference<String> processId = new AtomicReference<>("");
        //存储异常的信息，统一在最后导出
        List<ExportLczVo> exportSqlxUserVos = new ArrayList<>();
        EasyExcelFactory.read(fileUploadPath.getAbsolutePath(), ImportLczDTO.class, new ImportLczListener(integralDTOS -> {
            ArrayList<ImportLczDTO> arrayList = CollUtil.newArrayList(integralDTOS);
            processId.set(importLczSave(exportSqlxUserVos, arrayList));
        })).sheet().headRowNumber(2).doRead();
        return processId.get();
    }

    /**
     * A plain copy import: every row is mapped onto DyyzLzcmd and saved through saveLczList, with
     * no id set here and no row rejected.
     */
    private String importLczSave(List<ExportLczVo> exportOperatorVos, ArrayList<ImportLczDTO> arrayList) {

        CoreLogProcess coreLogProcess = coreLogService.addProcess("导入楼层长名单", arrayList, new ProcessImportConsumer<ImportLczDTO>() {
            @Override
            public int batchHandler(List<ImportLczDTO> list) {
                List<DyyzLzcmd> userList = new ArrayList<>();
                for (ImportLczDTO importFdyRzDTO : list) {
                    // BeanUtil.copyProperties copies properties whose names match; DTO fields with
                    // no counterpart on the entity are dropped, and entity fields with no source
                    // keep their defaults.
                    DyyzLzcmd floorFdyrzqk = BeanUtil.copyProperties(importFdyRzDTO, DyyzLzcmd.class);
                    userList.add(floorFdyrzqk);
                }
                if (CollUtil.isNotEmpty(userList)) {
                    sySqlxUserMapper.saveLczList(userList);
                }
                // Reports the whole slice as handled, since no row is skipped in this loop.
                return list.size();
            }

            @Override
            public String getResultFile() {
                // Returns the error workbook's path only when rows were added to
                // exportOperatorVos, which nothing in batchHandler here does.
                if (exportOperatorVos.isEmpty()) return "";
                FileUploadPath random = FileUploadPath.random("xls");
                EasyExcelFactory.write(random.getAbsolutePath(), ExportLczVo.class)
                        .registerWriteHandler(new CustomCellWriteHandler())
                        .sheet("导入异常表").doWrite(exportOperatorVos);
                return random.getHttpPath();
            }
        });

        return coreLogProcess.getId();
    }


    /**
     * Same read flow as importUser, feeding importSxqkSave with the rows read through
     * ImportSxqkDTO.
     */
    public String importSxqk(@Valid ImportDTO dto) {
        FileUploadPath fileUploadPath = FileUploadPath.file(dto.getFile());
        AtomicReference<String> processId = new AtomicReference<>("");
        //存储异常的信息，统一在最后导出
        List<ExportSxqkVo> exportSqlxUserVos = new ArrayList<>();
        EasyExcelFactory.read(fileUploadPath.getAbsolutePath(), ImportSxqkDTO.class, new ImportSxqkListener(integralDTOS -> {
            ArrayList<ImportSxqkDTO> arrayList = CollUtil.newArrayList(integralDTOS);
            processId.set(importSxqkSave(exportSqlxUserVos, arrayList));
        })).sheet().headRowNumber(2).doRead();
        return processId.get();
    }

    /**
     * Copies each row onto FzyzSxqk and saves the slice through saveSxqkList; the process is
     * registered under the title 导入升学情况.
     */
    private String importSxqkSave(List<ExportSxqkVo> exportOperatorVos, ArrayList<ImportSxqkDTO> arrayList) {

        CoreLogProcess coreLogProcess = coreLogService.addProcess("导入升学情况", arrayList, new ProcessImportConsumer<ImportSxqkDTO>() {
            @Override
            public int batchHandler(List<ImportSxqkDTO> list) {
                List<FzyzSxqk> userList = new ArrayList<>();
                for (ImportSxqkDTO importFdyRzDTO : list) {
                    FzyzSxqk fzyzSxqk = BeanUtil.copyProperties(importFdyRzDTO, FzyzSxqk.class);
                    userList.add(fzyzSxqk);
                }
                if (CollUtil.isNotEmpty(userList)) {
                    // One batched save per slice; with an empty slice no call is made.
                    sySqlxUserMapper.saveSxqkList(userList);
                }
                return list.size();
            }

            @Override
            public String getResultFile() {
                // Empty string means no error workbook; otherwise an ExportSxqkVo sheet is written
                // and its HTTP path returned.
                if (exportOperatorVos.isEmpty()) return "";
                FileUploadPath random = FileUploadPath.random("xls");
                EasyExcelFactory.write(random.getAbsolutePath(), ExportSxqkVo.class)
                        .registerWriteHandler(new CustomCellWriteHandler())
                        .sheet("导入异常表").doWrite(exportOperatorVos);
                return random.getHttpPath();
            }
        });

        return coreLogProcess.getId();
    }


    /**
     * Same read flow as importUser, feeding importHddmSave.
     */
    public String importHddm(@Valid ImportDTO dto) {
        FileUploadPath fileUploadPath = FileUploadPath.file(dto.getFile());
        AtomicReference<String> processId = new AtomicReference<>("");
        //存储异常的信息，统一在最后导出
        List<ExportHddmVo> exportSqlxUserVos = new ArrayList<>();
        EasyExcelFactory.read(fileUploadPath.getAbsolutePath(), ImportHddmDTO.class, new ImportHddmListener(integralDTOS -> {
            ArrayList<ImportHddmDTO> arrayList = CollUtil.newArrayList(integralDTOS);
            processId.set(importHddmSave(exportSqlxUserVos, arrayList));
        })).sheet().headRowNumber(2).doRead();
        return processId.get();
    }

    /**
     * Copies each row onto DyyzHddm and saves the slice through saveHddmList, counting every row
     * of the slice as handled.
     */
    private String importHddmSave(List<ExportHddmVo> exportOperatorVos, ArrayList<ImportHddmDTO> arrayList) {

        CoreLogProcess coreLogProcess = coreLogService.addProcess("导入互动弹幕", arrayList, new ProcessImportConsumer<ImportHddmDTO>() {
            @Override
            public int batchHandler(List<ImportHddmDTO> list) {
                List<DyyzHddm> userList = new ArrayList<>();
                for (ImportHddmDTO importFdyRzDTO : list) {
                    // Property copy by matching names; no id is assigned here, so the stored key
                    // depends on what the copied fields and the mapper supply.
                    DyyzHddm fzyzSxqk = BeanUtil.copyProperties(importFdyRzDTO, DyyzHddm.class);
                    userList.add(fzyzSxqk);
                }
                if (CollUtil.isNotEmpty(userList)) {
                    sySqlxUserMapper.saveHddmList(userList);
                }
                return list.size();
            }

            @Override
            public String getResultFile() {
                // Error workbook in ExportHddmVo columns, produced only when the error list holds
                // rows.
                if (exportOperatorVos.isEmpty()) return "";
                FileUploadPath random = FileUploadPath.random("xls");
                EasyExcelFactory.write(random.getAbsolutePath(), ExportHddmVo.class)
                        .registerWriteHandler(new CustomCellWriteHandler())
                        .sheet("导入异常表").doWrite(exportOperatorVos);
                return random.getHttpPath();
            }
        });

        return coreLogProcess.getId();
    }


    /**
     * Same read flow as importUser, feeding importByjsxxSave.
     */
    public String importByjsxx(@Valid ImportDTO dto) {
        FileUploadPath fileUploadPath = FileUploadPath.file(dto.getFile());
        AtomicReference<String> processId = new AtomicReference<>("");
        //存储异常的信息，统一在最后导出
        List<ExportByjsxxVo> exportSqlxUserVos = new ArrayList<>();
        EasyExcelFactory.read(fileUploadPath.getAbsolutePath(), ImportByjsxxDTO.class, new ImportByjsxxListener(integralDTOS -> {
            ArrayList<ImportByjsxxDTO> arrayList = CollUtil.newArrayList(integralDTOS);
            processId.set(importByjsxxSave(exportSqlxUserVos, arrayList));
        })).sheet().headRowNumber(2).doRead();
        return processId.get();
    }

    /**
     * Copies each row onto XxyzByjsxx and saves the slice through saveByjsxxList; no row is
     * filtered or rejected.
     */
    private String importByjsxxSave(List<ExportByjsxxVo> exportOperatorVos, ArrayList<ImportByjsxxDTO> arrayList) {

        CoreLogProcess coreLogProcess = coreLogService.addProcess("导入本月竞赛信息", arrayList, new ProcessImportConsumer<ImportByjsxxDTO>() {
            @Override
            public int batchHandler(List<ImportByjsxxDTO> list) {
                List<XxyzByjsxx> userList = new ArrayList<>();
                for (ImportByjsxxDTO importFdyRzDTO : list) {
                    XxyzByjsxx fzyzSxqk = BeanUtil.copyProperties(importFdyRzDTO, XxyzByjsxx.class);
                    userList.add(fzyzSxqk);
                }
                if (CollUtil.isNotEmpty(userList)) {
                    // Saves the slice in one call; skipped when the slice is empty.
                    sySqlxUserMapper.saveByjsxxList(userList);
                }
                return list.size();
            }

            @Override
            public String getResultFile() {
                // Returns an empty string unless error rows were collected, in which case an
                // ExportByjsxxVo workbook path is returned.
                if (exportOperatorVos.isEmpty()) return "";
                FileUploadPath random = FileUploadPath.random("xls");
                EasyExcelFactory.write(random.getAbsolutePath(), ExportByjsxxVo.class)
                        .registerWriteHandler(new CustomCellWriteHandler())
                        .sheet("导入异常表").doWrite(exportOperatorVos);
                return random.getHttpPath();
            }
        });

        return coreLogProcess.getId();
    }



    /**
     * Same read flow as importUser, feeding importZczzSave.
     */
    public String importZczz(@Valid ImportDTO dto) {
        FileUploadPath fileUploadPath = FileUploadPath.file(dto.getFile());
        AtomicReference<String> processId = new AtomicReference<>("");
        //存储异常的信息，统一在最后导出
        List<ExportZczzVo> exportSqlxUserVos = new ArrayList<>();
        EasyExcelFactory.read(fileUploadPath.getAbsolutePath(), ImportZczzDTO.class, new ImportZczzListener(integralDTOS -> {
            ArrayList<ImportZczzDTO> arrayList = CollUtil.newArrayList(integralDTOS);
            processId.set(importZczzSave(exportSqlxUserVos, arrayList));
        })).sheet().headRowNumber(2).doRead();
        return processId.get();
    }

    /**
     * Copies each row onto XxyzZczz and saves the slice through saveZczzList, returning the slice
     * size as the handled count.
     */
    private String importZczzSave(List<ExportZczzVo> exportOperatorVos, ArrayList<ImportZczzDTO> arrayList) {

        CoreLogProcess coreLogProcess = coreLogService.addProcess("导入本周专家入住", arrayList, new ProcessImportConsumer<ImportZczzDTO>() {
            @Override
            public int batchHandler(List<ImportZczzDTO> list) {
                List<XxyzZczz> userList = new ArrayList<>();
                for (ImportZczzDTO importFdyRzDTO : list) {
                    XxyzZczz fzyzSxqk = BeanUtil.copyProperties(importFdyRzDTO, XxyzZczz.class);
                    userList.add(fzyzSxqk);
                }
                if (CollUtil.isNotEmpty(userList)) {
                    sySqlxUserMapper.saveZczzList(userList);
                }
                return list.size();
            }

            @Override
            public String getResultFile() {
                // Error workbook in ExportZczzVo columns, written only when the error list is not
                // empty.
                if (exportOperatorVos.isEmpty()) return "";
                FileUploadPath random = FileUploadPath.random("xls");
                EasyExcelFactory.write(random.getAbsolutePath(), ExportZczzVo.class)
                        .registerWriteHandler(new CustomCellWriteHandler())
                        .sheet("导入异常表").doWrite(exportOperatorVos);
                return random.getHttpPath();
            }
        });

        return coreLogProcess.getId();
    }


    /**
     * Same read flow as importUser, feeding importXlhdygSave.
     */
    public String importXlhdyg(@Valid ImportDTO dto) {
        FileUploadPath fileUploadPath = FileUploadPath.file(dto.getFile());
        AtomicReference<String> processId = new AtomicReference<>("");
        //存储异常的信息，统一在最后导出
        List<ExportXlhdygVo> exportSqlxUserVos = new ArrayList<>();
        EasyExcelFactory.read(fileUploadPath.getAbsolutePath(), ImportXlhdygDTO.class, new ImportXlhdygListener(integralDTOS -> {
            ArrayList<ImportXlhdygDTO> arrayList = CollUtil.newArrayList(integralDTOS);
            processId.set(importXlhdygSave(exportSqlxUserVos, arrayList));
        })).sheet().headRowNumber(2).doRead();
        return processId.get();
    }

    /**
     * Copies each row onto FzyzXlhdyg and saves through saveXlhdygList; the record sheet for the
     * same entity group is imported separately by importXlhdygRecord.
     */
    private String importXlhdygSave(List<ExportXlhdygVo> exportOperatorVos, ArrayList<ImportXlhdygDTO> arrayList) {

        CoreLogProcess coreLogProcess = coreLogService.addProcess("导入心理活动", arrayList, new ProcessImportConsumer<ImportXlhdygDTO>() {
            @Override
            public int batchHandler(List<ImportXlhdygDTO> list) {
                List<FzyzXlhdyg> userList = new ArrayList<>();
                for (ImportXlhdygDTO importFdyRzDTO : list) {
                    FzyzXlhdyg fzyzSxqk = BeanUtil.copyProperties(importFdyRzDTO, FzyzXlhdyg.class);
                    userList.add(fzyzSxqk);
                }
                if (CollUtil.isNotEmpty(userList)) {
                    sySqlxUserMapper.saveXlhdygList(userList);
                }
                return list.size();
            }

            @Override
            public String getResultFile() {
                // Returns an empty string, or the HTTP path of an ExportXlhdygVo error workbook
                // when rows were collected.
                if (exportOperatorVos.isEmpty()) return "";
                FileUploadPath random = FileUploadPath.random("xls");
                EasyExcelFactory.write(random.getAbsolutePath(), ExportXlhdygVo.class)
                        .registerWriteHandler(new CustomCellWriteHandler())
                        .sheet("导入异常表").doWrite(exportOperatorVos);
                return random.getHttpPath();
            }
        });

        return coreLogProcess.getId();
    }


    /**
     * Same read flow as importUser, feeding importXlhdygRecordSave with ImportXlhdygRecordDTO
     * rows.
     */
    public String importXlhdygRecord(@Valid ImportDTO dto) {
        FileUploadPath fileUploadPath = FileUploadPath.file(dto.getFile());
        AtomicReference<String> processId = new AtomicReference<>("");
        //存储异常的信息，统一在最后导出
        List<ExportXlhdygRecordVo> exportSqlxUserVos = new ArrayList<>();
        EasyExcelFactory.read(fileUploadPath.getAbsolutePath(), ImportXlhdygRecordDTO.class, new ImportXlhdygRecordListener(integralDTOS -> {
            ArrayList<ImportXlhdygRecordDTO> arrayList = CollUtil.newArrayList(integralDTOS);
            processId.set(importXlhdygRecordSave(exportSqlxUserVos, arrayList));
        })).sheet().headRowNumber(2).doRead();
        return processId.get();
    }

    /**
     * Copies each row onto FzyzXlhdygRecord and saves through saveXlhdygRecordList, with no
     * validation step.
     */
    private String importXlhdygRecordSave(List<ExportXlhdygRecordVo> exportOperatorVos, ArrayList<ImportXlhdygRecordDTO> arrayList) {

        CoreLogProcess coreLogProcess = coreLogService.addProcess("导入心理活动记录", arrayList, new ProcessImportConsumer<ImportXlhdygRecordDTO>() {
            @Override
            public int batchHandler(List<ImportXlhdygRecordDTO> list) {
                List<FzyzXlhdygRecord> userList = new ArrayList<>();
                for (ImportXlhdygRecordDTO importFdyRzDTO : list) {
                    FzyzXlhdygRecord fzyzSxqk = BeanUtil.copyProperties(importFdyRzDTO, FzyzXlhdygRecord.class);
                    userList.add(fzyzSxqk);
                }
                if (CollUtil.isNotEmpty(userList)) {
                    sySqlxUserMapper.saveXlhdygRecordList(userList);
                }
                return list.size();
            }

            @Override
            public String getResultFile() {
                // Error workbook in ExportXlhdygRecordVo columns, produced only when the error
                // list holds rows.
                if (exportOperatorVos.isEmpty()) return "";
                FileUploadPath random = FileUploadPath.random("xls");
                EasyExcelFactory.write(random.getAbsolutePath(), ExportXlhdygRecordVo.class)
                        .registerWriteHandler(new CustomCellWriteHandler())
                        .sheet("导入异常表").doWrite(exportOperatorVos);
                return random.getHttpPath();
            }
        });

        return coreLogProcess.getId();
    }



    /**
     * Same read flow as importUser, feeding importZkqkSave.
     */
    public String importZkqk(@Valid ImportDTO dto) {
        FileUploadPath fileUploadPath = FileUploadPath.file(dto.getFile());
        AtomicReference<String> processId = new AtomicReference<>("");
        //存储异常的信息，统一在最后导出
        List<ExportZkqkVo> exportSqlxUserVos = new ArrayList<>();
        EasyExcelFactory.read(fileUploadPath.getAbsolutePath(), ImportZkqkDTO.class, new ImportZkqkListener(integralDTOS -> {
            ArrayList<ImportZkqkDTO> arrayList = CollUtil.newArrayList(integralDTOS);
            processId.set(importZkqkSave(exportSqlxUserVos, arrayList));
        })).sheet().headRowNumber(2).doRead();
        return processId.get();
    }

    /**
     * Copies each row onto FzyzZkqk, logs it, and saves the slice through saveZkqkList.
     */
    private String importZkqkSave(List<ExportZkqkVo> exportOperatorVos, ArrayList<ImportZkqkDTO> arrayList) {

        CoreLogProcess coreLogProcess = coreLogService.addProcess("导入资质活动", arrayList, new ProcessImportConsumer<ImportZkqkDTO>() {
            @Override
            public int batchHandler(List<ImportZkqkDTO> list) {
                List<FzyzZkqk> userList = new ArrayList<>();
                for (ImportZkqkDTO importFdyRzDTO : list) {
                    FzyzZkqk fzyzSxqk = BeanUtil.copyProperties(importFdyRzDTO, FzyzZkqk.class);
                    userList.add(fzyzSxqk);
                    // Writes one info line per row with hdMc, dd and sj joined without separators,
                    // so a slice of n rows logs n lines before the save.
                    LogFactory.get().info("userList: " + fzyzSxqk.getHdMc() + fzyzSxqk.getDd() + fzyzSxqk.getSj());
                }
                if (CollUtil.isNotEmpty(userList)) {
                    sySqlxUserMapper.saveZkqkList(userList);
                }
                return list.size();
            }

            @Override
            public String getResultFile() {
                // Returns an empty string, or the HTTP path of an ExportZkqkVo error workbook.
                if (exportOperatorVos.isEmpty()) return "";
                FileUploadPath random = FileUploadPath.random("xls");
                EasyExcelFactory.write(random.getAbsolutePath(), ExportZkqkVo.class)
                        .registerWriteHandler(new CustomCellWriteHandler())
                        .sheet("导入异常表").doWrite(exportOperatorVos);
                return random.getHttpPath();
            }
        });

        return coreLogProcess.getId();
    }


    /**
     * Same read flow as importUser, feeding importZkqkRecordSave with ImportZkqkRecordDTO rows.
     */
    public String importZkqkRcord(@Valid ImportDTO dto) {
        FileUploadPath fileUploadPath = FileUploadPath.file(dto.getFile());
        AtomicReference<String> processId = new AtomicReference<>("");
        //存储异常的信息，统一在最后导出
        List<ExportZkqkRecordVo> exportSqlxUserVos = new ArrayList<>();
        EasyExcelFactory.read(fileUploadPath.getAbsolutePath(), ImportZkqkRecordDTO.class, new ImportZkqkRecordListener(integralDTOS -> {
            ArrayList<ImportZkqkRecordDTO> arrayList = CollUtil.newArrayList(integralDTOS);
            processId.set(importZkqkRecordSave(exportSqlxUserVos, arrayList));
        })).sheet().headRowNumber(2).doRead();
        return processId.get();
    }

    /**
     * Copies each row onto FzyzZkqkRecord and saves the slice through saveZkqkRecordList, counting
     * all rows as handled.
     */
    private String importZkqkRecordSave(List<ExportZkqkRecordVo> exportOperatorVos, ArrayList<ImportZkqkRecordDTO> arrayList) {

        CoreLogProcess coreLogProcess = coreLogService.addProcess("导入资质活动记录", arrayList, new ProcessImportConsumer<ImportZkqkRecordDTO>() {
            @Override
            public int batchHandler(List<ImportZkqkRecordDTO> list) {
                List<FzyzZkqkRecord> userList = new ArrayList<>();
                for (ImportZkqkRecordDTO importFdyRzDTO : list) {
                    FzyzZkqkRecord fzyzSxqk = BeanUtil.copyProperties(importFdyRzDTO, FzyzZkqkRecord.class);
                    userList.add(fzyzSxqk);
                }
                if (CollUtil.isNotEmpty(userList)) {
                    sySqlxUserMapper.saveZkqkRecordList(userList);
                }
                return list.size();
            }

            @Override
            public String getResultFile() {
                // Error workbook in ExportZkqkRecordVo columns, written only when the error list
                // is not empty.
                if (exportOperatorVos.isEmpty()) return "";
                FileUploadPath random = FileUploadPath.random("xls");
                EasyExcelFactory.write(random.getAbsolutePath(), ExportZkqkRecordVo.class)
                        .registerWriteHandler(new CustomCellWriteHandler())
                        .sheet("导入异常表").doWrite(exportOperatorVos);
                return random.getHttpPath();
            }
        });

        return coreLogProcess.getId();
    }


    /**
     * Same read flow as importUser, feeding importSspjSave.
     */
    public String importSspj(@Valid ImportDTO dto) {
        FileUploadPath fileUploadPath = FileUploadPath.file(dto.getFile());
        AtomicReference<String> processId = new AtomicReference<>("");
        //存储异常的信息，统一在最后导出
        List<ExportSspjVo> exportSqlxUserVos = new ArrayList<>();
        EasyExcelFactory.read(fileUploadPath.getAbsolutePath(), ImportSspjDTO.class, new ImportSspjListener(integralDTOS -> {
            ArrayList<ImportSspjDTO> arrayList = CollUtil.newArrayList(integralDTOS);
            processId.set(importSspjSave(exportSqlxUserVos, arrayList));
        })).sheet().headRowNumber(2).doRead();
        return processId.get();
    }

    /**
     * Copies each row onto FzyzZgsspj and saves the slice through saveSspjList; the process is
     * registered under the title 导入实时评价记录.
     */
    private String importSspjSave(List<ExportSspjVo> exportOperatorVos, ArrayList<ImportSspjDTO> arrayList) {

        CoreLogProcess coreLogProcess = coreLogService.addProcess("导入实时评价记录", arrayList, new ProcessImportConsumer<ImportSspjDTO>() {
            @Override
            public int batchHandler(List<ImportSspjDTO> list) {
                List<FzyzZgsspj> userList = new ArrayList<>();
                for (ImportSspjDTO importFdyRzDTO : list) {
                    FzyzZgsspj fzyzSxqk = BeanUtil.copyProperties(importFdyRzDTO, FzyzZgsspj.class);
                    userList.add(fzyzSxqk);
                }
                if (CollUtil.isNotEmpty(userList)) {
                    // One batched save per non-empty slice.
                    sySqlxUserMapper.saveSspjList(userList);
                }
                return list.size();
            }

            @Override
            public String getResultFile() {
                // Returns an empty string, or the HTTP path of an ExportSspjVo error workbook when
                // error rows exist.
                if (exportOperatorVos.isEmpty()) return "";
                FileUploadPath random = FileUploadPath.random("xls");
                EasyExcelFactory.write(random.getAbsolutePath(), ExportSspjVo.class)
                        .registerWriteHandler(new CustomCellWriteHandler())
                        .sheet("导入异常表").doWrite(exportOperatorVos);
                return random.getHttpPath();
            }
        });

        return coreLogProcess.getId();
    }





}
