/*
 * Serves the /manager REST endpoints an admin screen uses to page through, delete and import
 * records across many tables, plus edits for two of them. List endpoints build a MyBatis-Plus Page
 * from the PageDTO and a QueryWrapper, and pass both to a mapper that fills the page in place.
 * They then return the page's records with its total. Delete endpoints take a comma-separated id
 * string and remove rows with a hutool Db call on the injected DataSource rather than a mapper.
 * Import endpoints forward the request to ImportService and return the string it produces, and
 * syncJyw starts one of JywConfig's sync routines.
 */
package com.velvavia.zhxg.controller;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.db.Db;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.zhxg.config.JywConfig;
import com.velvavia.zhxg.mapper.FzyzZzqsMapper;
import com.velvavia.zhxg.mapper.SySqlxUserMapper;
import com.velvavia.zhxg.pojos.dao.DyyzHddm;
import com.velvavia.zhxg.pojos.dao.DyyzLzcmd;
import com.velvavia.zhxg.pojos.dao.FzyzSxqk;
import com.velvavia.zhxg.pojos.dao.FzyzXlhdyg;
import com.velvavia.zhxg.pojos.dao.FzyzXlhdygRecord;
import com.velvavia.zhxg.pojos.dao.FzyzZgsspj;
import com.velvavia.zhxg.pojos.dao.FzyzZkqk;
import com.velvavia.zhxg.pojos.dao.FzyzZkqkRecord;
import com.velvavia.zhxg.pojos.dao.FzyzZzqs;
import com.velvavia.zhxg.pojos.dao.SyFloorFdyrzqk;
import com.velvavia.zhxg.pojos.dao.SySqlxUser;
import com.velvavia.zhxg.pojos.dao.WhyzMzhddt;
import com.velvavia.zhxg.pojos.dao.XxyzByjsxx;
import com.velvavia.zhxg.pojos.dao.XxyzZczz;
import com.velvavia.zhxg.pojos.dto.imp.ImportDTO;
import com.velvavia.zhxg.service.ImportService;

import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Delete, edit, save and sync endpoints answer with an empty string payload; list endpoints add
 * the total row count alongside the records.
 */
@RestController
@RequestMapping("/manager")
public class ManagerController {

    /**
     * Does all the import work; each /import endpoint calls a different one of its methods and
     * returns that method's result unchanged.
     */
    @Resource
    ImportService importService;

    /**
     * Used only by the delete endpoints, which open a hutool Db on it for each call.
     */
    @Resource
    DataSource dataSource;

    /**
     * Backs the paged query of every list endpoint except zzqsList, and also mzhddtSave, through
     * custom methods that each take the wrapper first and the page second.
     */
    @Resource
    SySqlxUserMapper sySqlxUserMapper;

    /**
     * Supplies the sync routines that syncJyw chooses between.
     */
    @Resource
    JywConfig jywConfig;

    /**
     * The only mapper here used through its standard MyBatis-Plus methods; it serves the zzqs
     * list, edit and delete endpoints.
     */
    @Resource
    FzyzZzqsMapper fzyzZzqsMapper;

    /**
     * Unlike the other lists, this one applies no search columns from the DTO.
     */
    @GetMapping("/zzqsList")
    public ApiResp<List<FzyzZzqs>> zzqsList(PageDTO dto) {
        Page<FzyzZzqs> page = dto.pageObj();
        QueryWrapper<FzyzZzqs> wrapper = new QueryWrapper<>();
        // Rows sort by year_time with the largest value first.
        wrapper.orderByDesc("year_time");
        // selectPage fills page with the requested slice and the total count, so both are read
        // from page after this call.
        fzyzZzqsMapper.selectPage(page, wrapper);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * Creates or updates a zzqs row depending on whether the incoming id is blank, so one form can
     * serve both cases.
     */
    @PostMapping("/zzqsEdit")
    public ApiResp<String> zzqsEdit(@Valid @RequestBody FzyzZzqs dto) {
        // StrUtil.isNotEmpty counts both null and "" as empty, so both lead to an insert. An id of
        // " " counts as present and goes to updateById.
        if (StrUtil.isNotEmpty(dto.getId())) {
            fzyzZzqsMapper.updateById(dto);
        } else {
            // fastSimpleUUID gives a 32-character hex UUID without hyphens, set before insert so
            // the new row's key comes from the server.
            dto.setId(IdUtil.fastSimpleUUID());
            fzyzZzqsMapper.insert(dto);
        }
        return ApiResp.respOK("");
    }

    /**
     * Removes exactly one row through the mapper. Unlike the other delete endpoints, it does not
     * split the id on commas.
     */
    @PostMapping("/zzqsDel")
    public ApiResp<String> zzqsDel(@Valid @RequestBody IdDTO dto) {
        fzyzZzqsMapper.deleteById(dto.getId());
        return ApiResp.respOK("");
    }

    /**
     * Runs one JywConfig sync routine chosen by type and replies only after that routine returns.
     */
    @GetMapping("/syncJyw")
    public ApiResp<String> syncJyw(String type) {
        // A null or empty type is rejected with an ApiException before any comparison, so the
        // equals calls below never see null.
        if (StrUtil.isEmpty(type)) {
            throw new ApiException("type不能为空");
        }
        // The type values are distinct, so at most one branch runs. Matching is case-sensitive: an
        // unknown value such as "jobs" or "Job" runs nothing and still gets an OK reply.
        if (type.equals("job")) {
            jywConfig.syncJob();
        }
        if (type.equals("company")) {
            jywConfig.syncCompany();
        }
        if (type.equals("teachin")) {
            jywConfig.syncTeachin();
        }
        if (type.equals("campus")) {
            jywConfig.syncCampus();
        }
        if (type.equals("jobfair")) {
            jywConfig.syncJobfair();
        }
        if (type.equals("largefairs")) {
            jywConfig.syncLargefairs();
        }
        if (type.equals("student")) {
            jywConfig.syncStudent();
        }
        if (type.equals("sinfo")) {
            jywConfig.syncSinfo();
        }
        if (type.equals("jinfo")) {
            jywConfig.syncJinfo();
        }
        if (type.equals("lecture")) {
            jywConfig.syncLecture();
        }
        return ApiResp.respOK("");
    }


    @GetMapping("/sqlxUserList")
    public ApiResp<List<SySqlxUser>> sqlxUserList(PageDTO dto) {
        Page<SySqlxUser> page = dto.pageObj();
        QueryWrapper<SySqlxUser> wrapper = new QueryWrapper<>();
        // Search text from the DTO is applied through likeColumns to name and college_name. Each
        // list endpoint passes its own column set, and sspjList passes none.
        dto.likeColumns(wrapper, new String[]{"name","college_name"});
        // Sorting by id gives a fixed order to page through.
        wrapper.orderByAsc("id");
        // Fills page in place, like selectPage above, so records and total are read from page
        // afterwards.
        sySqlxUserMapper.selSqlxUserPage(wrapper,page);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * All delete endpoints share this shape. The id field may hold several ids joined by commas,
     * so "a,b,c" becomes three values passed together and one call removes all three rows.
     */
    @PostMapping("/sqlxUserDel")
    public ApiResp<String> sqlxUserDel(@Valid @RequestBody IdDTO dto) {
        try{
            // String.split drops trailing empty strings. Input made only of commas, such as ",,",
            // yields length 0 and nothing is deleted. An empty string yields one empty element and
            // still reaches del.
            String[] split = dto.getId().split(",");
            if (split.length>0){
                // Db.use wraps the shared DataSource. The array is given as the match value for
                // the id column of sy_sqlx_user.
                Db.use(dataSource).del("sy_sqlx_user","id",split);
            }
        } catch (SQLException ignored) {}
        // A SQLException from the delete is caught above and dropped, so this OK reply is sent
        // whether or not any rows were removed.
        return ApiResp.respOK("");
    }

    @PostMapping("/user/import")
    public ApiResp<String> importUser(@Valid @RequestBody ImportDTO dto) {
        return ApiResp.respOK(importService.importUser(dto));
    }

    @GetMapping("/floorFdyrzqkList")
    public ApiResp<List<SyFloorFdyrzqk>> floorFdyrzqkList(PageDTO dto) {
        Page<SyFloorFdyrzqk> page = dto.pageObj();
        QueryWrapper<SySqlxUser> wrapper = new QueryWrapper<>();
        // Searches floor entries by name and no.
        dto.likeColumns(wrapper, new String[]{"name","no"});
        wrapper.orderByAsc("id");
        sySqlxUserMapper.floorFdyrzqkPage(wrapper,page);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * Deletes floor entries by comma-separated ids, following the rules described at sqlxUserDel.
     */
    @PostMapping("/floorFdyrzqkDel")
    public ApiResp<String> floorFdyrzqkDel(@Valid @RequestBody IdDTO dto) {
        try{
            String[] split = dto.getId().split(",");
            if (split.length>0){
                Db.use(dataSource).del("sy_floor_fdyrzqk","id",split);
            }
        } catch (SQLException ignored) {}
        return ApiResp.respOK("");
    }

    /**
     * Delegates to importFdyRz; the returned message is passed back as is.
     */
    @PostMapping("/fdyrz/import")
    public ApiResp<String> importFdyrz(@Valid @RequestBody ImportDTO dto) {
        return ApiResp.respOK(importService.importFdyRz(dto));
    }

    @GetMapping("/floorCzUserList")
    public ApiResp<List<DyyzLzcmd>> floorCzUserList(PageDTO dto) {
        Page<DyyzLzcmd> page = dto.pageObj();
        QueryWrapper<SySqlxUser> wrapper = new QueryWrapper<>();
        // Searches by name and floor_name.
        dto.likeColumns(wrapper, new String[]{"name","floor_name"});
        wrapper.orderByAsc("id");
        sySqlxUserMapper.floorCzUserPage(wrapper,page);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/floorCzUserDel")
    public ApiResp<String> floorCzUserDel(@Valid @RequestBody IdDTO dto) {
        try{
            String[] split = dto.getId().split(",");
            if (split.length>0){
                // Table names in these delete calls are plain string literals that are not checked
                // against any entity class.
                Db.use(dataSource).del("dyyz_lzcmd","id",split);
            }
        } catch (SQLException ignored) {}
        return ApiResp.respOK("");
    }

    @PostMapping("/lcz/import")
    public ApiResp<String> importLcz(@Valid @RequestBody ImportDTO dto) {
        return ApiResp.respOK(importService.importLcz(dto));
    }

    @GetMapping("/sxqkList")
    public ApiResp<List<FzyzSxqk>> sxqkList(PageDTO dto) {
        Page<FzyzSxqk> page = dto.pageObj();
        QueryWrapper<SySqlxUser> wrapper = new QueryWrapper<>();
        // Search text is matched against four columns: xh, xm, xy and byqg.
        dto.likeColumns(wrapper, new String[]{"xh","xm","xy","byqg"});
        wrapper.orderByAsc("id");
        sySqlxUserMapper.sxqkPage(wrapper,page);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/sxqkDel")
    public ApiResp<String> sxqkDel(@Valid @RequestBody IdDTO dto) {
        try{
            String[] split = dto.getId().split(",");
            if (split.length>0){
                Db.use(dataSource).del("fzyz_sxqk","id",split);
            }
        } catch (SQLException ignored) {}
        return ApiResp.respOK("");
    }

    @PostMapping("/sxqk/import")
    public ApiResp<String> importSxqk(@Valid @RequestBody ImportDTO dto) {
        return ApiResp.respOK(importService.importSxqk(dto));
    }

    @GetMapping("/hddmList")
    public ApiResp<List<DyyzHddm>> hddmList(PageDTO dto) {
        Page<DyyzHddm> page = dto.pageObj();
        QueryWrapper<SySqlxUser> wrapper = new QueryWrapper<>();
        // Only the content column takes part in the search.
        dto.likeColumns(wrapper, new String[]{"content"});
        wrapper.orderByAsc("id");
        sySqlxUserMapper.hddmPage(wrapper,page);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/hddmDel")
    public ApiResp<String> hddmDel(@Valid @RequestBody IdDTO dto) {
        try{
            String[] split = dto.getId().split(",");
            if (split.length>0){
                // The table name here is dyyz_interactive_meme, not a name formed from hddm like
                // the endpoint paths.
                Db.use(dataSource).del("dyyz_interactive_meme","id",split);
            }
        } catch (SQLException ignored) {}
        return ApiResp.respOK("");
    }

    @PostMapping("/hddm/import")
    public ApiResp<String> importHddm(@Valid @RequestBody ImportDTO dto) {
        return ApiResp.respOK(importService.importHddm(dto));
    }

    @GetMapping("/byjsxxList")
    public ApiResp<List<XxyzByjsxx>> byjsxxList(PageDTO dto) {
        Page<XxyzByjsxx> page = dto.pageObj();
        QueryWrapper<SySqlxUser> wrapper = new QueryWrapper<>();
        // Searches competition_name and location.
        dto.likeColumns(wrapper, new String[]{"competition_name","location"});
        wrapper.orderByAsc("id");
        sySqlxUserMapper.byjsxxPage(wrapper,page);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/byjsxxDel")
    public ApiResp<String> byjsxxDel(@Valid @RequestBody IdDTO dto) {
        try{
            String[] split = dto.getId().split(",");
            if (split.length>0){
                Db.use(dataSource).del("xxyz_byjsxx","id",split);
            }
        } catch (SQLException ignored) {}
        return ApiResp.respOK("");
    }

    @PostMapping("/byjsxx/import")
    public ApiResp<String> importByjsxx(@Valid @RequestBody ImportDTO dto) {
        return ApiResp.respOK(importService.importByjsxx(dto));
    }

    @GetMapping("/zczzList")
    public ApiResp<List<XxyzZczz>> zczzList(PageDTO dto) {
        Page<XxyzZczz> page = dto.pageObj();
        QueryWrapper<SySqlxUser> wrapper = new QueryWrapper<>();
        // Searches expert_name and location.
        dto.likeColumns(wrapper, new String[]{"expert_name","location"});
        wrapper.orderByAsc("id");
        sySqlxUserMapper.zczzPage(wrapper,page);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/zczzDel")
    public ApiResp<String> zczzDel(@Valid @RequestBody IdDTO dto) {
        try{
            String[] split = dto.getId().split(",");
            if (split.length>0){
                Db.use(dataSource).del("xxyz_zczz","id",split);
            }
        } catch (SQLException ignored) {}
        return ApiResp.respOK("");
    }

    @PostMapping("/zczz/import")
    public ApiResp<String> importZczz(@Valid @RequestBody ImportDTO dto) {
        return ApiResp.respOK(importService.importZczz(dto));
    }

    @GetMapping("/mzhddtList")
    public ApiResp<List<WhyzMzhddt>> mzhddtList(PageDTO dto) {
        Page<WhyzMzhddt> page = dto.pageObj();
        QueryWrapper<SySqlxUser> wrapper = new QueryWrapper<>();
        // Searches title and description.
        dto.likeColumns(wrapper, new String[]{"title","description"});
        wrapper.orderByAsc("id");
        sySqlxUserMapper.mzhddtPage(wrapper,page);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/mzhddtDel")
    public ApiResp<String> mzhddtDel(@Valid @RequestBody IdDTO dto) {
        try{
            String[] split = dto.getId().split(",");
            if (split.length>0){
                Db.use(dataSource).del("whyz_mzhddt","id",split);
            }
        } catch (SQLException ignored) {}
        return ApiResp.respOK("");
    }

    /**
     * Passes the whole validated entity to the mapper's custom save statement. Unlike zzqsEdit,
     * this method generates no id and does not choose between insert and update.
     */
    @PostMapping("/mzhddtSave")
    public ApiResp<String> mzhddtSave(@Valid @RequestBody WhyzMzhddt dto) {
        sySqlxUserMapper.mzhddtSave(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/xlhdyg/import")
    public ApiResp<String> importXlhdyg(@Valid @RequestBody ImportDTO dto) {
        return ApiResp.respOK(importService.importXlhdyg(dto));
    }

    @GetMapping("/xlhdygList")
    public ApiResp<List<FzyzXlhdyg>> xlhdygList(PageDTO dto) {
        Page<FzyzXlhdyg> page = dto.pageObj();
        QueryWrapper<SySqlxUser> wrapper = new QueryWrapper<>();
        // Searches hd_mc and dd, the same columns zkqkList uses.
        dto.likeColumns(wrapper, new String[]{"hd_mc","dd"});
        wrapper.orderByAsc("id");
        sySqlxUserMapper.xlhdygPage(wrapper,page);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/xlhdygDel")
    public ApiResp<String> xlhdygDel(@Valid @RequestBody IdDTO dto) {
        try{
            String[] split = dto.getId().split(",");
            if (split.length>0){
                Db.use(dataSource).del("fzyz_xlhdyg","id",split);
            }
        } catch (SQLException ignored) {}
        return ApiResp.respOK("");
    }

    @PostMapping("/xlhdyg/record/import")
    public ApiResp<String> importXlhdygRecord(@Valid @RequestBody ImportDTO dto) {
        return ApiResp.respOK(importService.importXlhdygRecord(dto));
    }

    @GetMapping("/xlhdygRecordList")
    public ApiResp<List<FzyzXlhdygRecord>> xlhdygRecordList(PageDTO dto) {
        Page<FzyzXlhdygRecord> page = dto.pageObj();
        QueryWrapper<SySqlxUser> wrapper = new QueryWrapper<>();
        // Record rows are searched by name, no, xq and xy.
        dto.likeColumns(wrapper, new String[]{"name","no","xq","xy"});
        wrapper.orderByAsc("id");
        sySqlxUserMapper.xlhdygRecordPage(wrapper,page);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/xlhdygRecordDel")
    public ApiResp<String> xlhdygRecordDel(@Valid @RequestBody IdDTO dto) {
        try{
            String[] split = dto.getId().split(",");
            if (split.length>0){
                // Removes record rows only; rows in fzyz_xlhdyg are deleted separately through
                // xlhdygDel.
                Db.use(dataSource).del("fzyz_xlhdyg_record","id",split);
            }
        } catch (SQLException ignored) {}
        return ApiResp.respOK("");
    }

    @PostMapping("/zkqk/import")
    public ApiResp<String> importZkqk(@Valid @RequestBody ImportDTO dto) {
        return ApiResp.respOK(importService.importZkqk(dto));
    }

    @GetMapping("/zkqkList")
    public ApiResp<List<FzyzZkqk>> zkqkList(PageDTO dto) {
        Page<FzyzZkqk> page = dto.pageObj();
        QueryWrapper<SySqlxUser> wrapper = new QueryWrapper<>();
        // Searches hd_mc and dd.
        dto.likeColumns(wrapper, new String[]{"hd_mc","dd"});
        wrapper.orderByAsc("id");
        sySqlxUserMapper.zkqkPage(wrapper,page);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/zkqkDel")
    public ApiResp<String> zkqkDel(@Valid @RequestBody IdDTO dto) {
        try{
            String[] split = dto.getId().split(",");
            if (split.length>0){
                Db.use(dataSource).del("fzyz_zkqk","id",split);
            }
        } catch (SQLException ignored) {}
        return ApiResp.respOK("");
    }

    @PostMapping("/zkqk/record/import")
    public ApiResp<String> importZkqkRecord(@Valid @RequestBody ImportDTO dto) {
        // Delegates to the service method importZkqkRcord, which handles zkqk record imports.
        return ApiResp.respOK(importService.importZkqkRcord(dto));
    }

    @GetMapping("/zkqkRecordList")
    public ApiResp<List<FzyzZkqkRecord>> zkqkRecordList(PageDTO dto) {
        Page<FzyzZkqkRecord> page = dto.pageObj();
        QueryWrapper<SySqlxUser> wrapper = new QueryWrapper<>();
        // Searches name, no and zkqk_name.
        dto.likeColumns(wrapper, new String[]{"name","no","zkqk_name"});
        wrapper.orderByAsc("id");
        sySqlxUserMapper.zkqkRecordPage(wrapper,page);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/zkqkRecordDel")
    public ApiResp<String> zkqkRecordDel(@Valid @RequestBody IdDTO dto) {
        try{
            String[] split = dto.getId().split(",");
            if (split.length>0){
                Db.use(dataSource).del("fzyz_zkqk_record","id",split);
            }
        } catch (SQLException ignored) {}
        return ApiResp.respOK("");
    }

    @PostMapping("/sspj/import")
    public ApiResp<String> importSspj(@Valid @RequestBody ImportDTO dto) {
        return ApiResp.respOK(importService.importSspj(dto));
    }

    /**
     * Has no likeColumns call, so any search text in the DTO has no effect; only paging and id
     * order apply.
     */
    @GetMapping("/sspjList")
    public ApiResp<List<FzyzZgsspj>> sspjList(PageDTO dto) {
        Page<FzyzZgsspj> page = dto.pageObj();
        QueryWrapper<SySqlxUser> wrapper = new QueryWrapper<>();
        wrapper.orderByAsc("id");
        sySqlxUserMapper.sspjList(wrapper,page);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/sspjDel")
    public ApiResp<String> sspjDel(@Valid @RequestBody IdDTO dto) {
        try{
            String[] split = dto.getId().split(",");
            if (split.length>0){
                // Same comma-split delete as sqlxUserDel, against fzyz_zgsspj; a SQLException is
                // again dropped and OK is returned.
                Db.use(dataSource).del("fzyz_zgsspj","id",split);
            }
        } catch (SQLException ignored) {}
        return ApiResp.respOK("");
    }
}
