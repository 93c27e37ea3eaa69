-- Schema of the MySQL/MariaDB database the app's data layer reads (utf8mb4).
SET NAMES utf8mb4;
ALTER DATABASE CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE TABLE houseinfo (newCode VARCHAR(32) PRIMARY KEY, id INT, house_id VARCHAR(64), title VARCHAR(128), address VARCHAR(255), city VARCHAR(64), district VARCHAR(64), detail TEXT,
  developer VARCHAR(128), dimension VARCHAR(64), finishdate VARCHAR(64), householdpic VARCHAR(512), housetag VARCHAR(255), images TEXT, layout TEXT,
  mapx DOUBLE, mapy DOUBLE, distance DOUBLE, propertyType VARCHAR(64), propertyfee VARCHAR(64), propertymanage VARCHAR(128), remainTime VARCHAR(64), signroomcount VARCHAR(64),
  startTime VARCHAR(64), picAddress VARCHAR(512), price VARCHAR(64), priceaverage VARCHAR(64), projfitment VARCHAR(64), projtype VARCHAR(64), propeetype VARCHAR(64),
  updateTime BIGINT, builddesc TEXT, sanjuimg VARCHAR(512), peitaoimg VARCHAR(512), shijingimg VARCHAR(512), waijingimg VARCHAR(512), yangbanimg VARCHAR(512), xiaoguoimg VARCHAR(512),
  xianchangimg VARCHAR(512), jiaotongimg VARCHAR(512), qitaimg VARCHAR(512), around_service TEXT, wujuimg VARCHAR(512), sijuimg VARCHAR(512), erjuimg VARCHAR(512), yijuimg VARCHAR(512),
  traffic TEXT, virescence_rate VARCHAR(32), sale_card VARCHAR(128), total_door VARCHAR(32), right_year VARCHAR(32), live_date VARCHAR(64), build_category VARCHAR(64), proj_desc TEXT,
  zhulihuxing VARCHAR(255), fix_status VARCHAR(64), sale_date VARCHAR(64), park VARCHAR(64), profesion_score FLOAT, shareCount INT, collectCount INT, commentCount INT, stepCount INT,
  isDisabled CHAR(1) NOT NULL DEFAULT 'N', price_norm DOUBLE, minArea DOUBLE, maxArea DOUBLE);
CREATE TABLE evaluation_professional (id INT AUTO_INCREMENT PRIMARY KEY, newCode VARCHAR(32), userCode VARCHAR(32), advantage TEXT, disadvantage TEXT, evaluation_time VARCHAR(32), evaluation_time_long BIGINT,
  impression TEXT, goodpoint TEXT, badpoint TEXT, advice TEXT, lihaojihui TEXT, lihuaifengxian TEXT, defect_keyword VARCHAR(255),
  price_score FLOAT, diduan_score FLOAT, huxing_score FLOAT, peitao_score FLOAT, shequ_score FLOAT, jiaotong_score FLOAT, zhoubian_score FLOAT, dev_score FLOAT,
  price_desc TEXT, huxing_desc TEXT, diduan_desc TEXT, peitao_desc TEXT, shequ_desc TEXT, jiaotong_desc TEXT, zhoubian_desc TEXT, dev_desc TEXT,
  price_imgurl VARCHAR(512), huxing_imgurl VARCHAR(512), diduan_imgurl VARCHAR(512), peitao_imgurl VARCHAR(512), shequ_imgurl VARCHAR(512), jiaotong_imgurl VARCHAR(512), zhoubian_imgurl VARCHAR(512), dev_imgurl VARCHAR(512),
  title VARCHAR(255), title_sub VARCHAR(255), impression_title_sub VARCHAR(255), impression_imgurl VARCHAR(512), goodpoint_title_sub VARCHAR(255), goodpoint_imgurl VARCHAR(512),
  badpoint_title_sub VARCHAR(255), badpoint_imgurl VARCHAR(512), advice_title_sub VARCHAR(255), advice_imgurl VARCHAR(512), lihaojihui_title_sub VARCHAR(255), lihaojihui_imgurl VARCHAR(512),
  lihuaifengxian_title_sub VARCHAR(255), lihuaifengxian_imgurl VARCHAR(512));
CREATE TABLE useinfo (idd INT AUTO_INCREMENT PRIMARY KEY, userid VARCHAR(64), name VARCHAR(64), userimage VARCHAR(512), isvip VARCHAR(8), lastestdate BIGINT, mapy_lat DOUBLE, mapx_lng DOUBLE,
  cellphone VARCHAR(32), pwd VARCHAR(64), regChannel VARCHAR(32), skilldesc TEXT, registerdate BIGINT, skillyear FLOAT, service_customer_num INT, goodCommentRatio FLOAT,
  email VARCHAR(128), sex VARCHAR(8), personaldesc TEXT, qq VARCHAR(32), placedesc VARCHAR(255), rolename VARCHAR(32), level INT);
CREATE TABLE stephouse (id INT AUTO_INCREMENT PRIMARY KEY, userCode VARCHAR(32), newCode VARCHAR(32), stepTime BIGINT);
CREATE TABLE collect_house (id INT AUTO_INCREMENT PRIMARY KEY, userCode VARCHAR(32), newCode VARCHAR(32), collectTime VARCHAR(20));
CREATE TABLE sharesns_house (id INT AUTO_INCREMENT PRIMARY KEY, newCode VARCHAR(32));
CREATE TABLE all_collect (id BIGINT AUTO_INCREMENT PRIMARY KEY, userid INT, doctype INT, docid VARCHAR(32), createtime BIGINT);
CREATE TABLE all_talk (id BIGINT AUTO_INCREMENT PRIMARY KEY, userid INT, docid VARCHAR(32), doctype INT, createtime BIGINT, contentdesc TEXT, levdesc VARCHAR(64));
CREATE TABLE app_payrec (id BIGINT AUTO_INCREMENT PRIMARY KEY, userid INT, guwenid INT, tranid VARCHAR(64), wxtranid VARCHAR(64), loupanname VARCHAR(128), loupanid VARCHAR(32),
  paytime BIGINT, paymoney FLOAT, payway VARCHAR(32), createtime BIGINT, doctype VARCHAR(32), docid VARCHAR(32));
CREATE TABLE eval_request (id INT AUTO_INCREMENT PRIMARY KEY, userid INT, username VARCHAR(64), newcode VARCHAR(32), loupanname VARCHAR(128), createdate BIGINT, prof_userid INT,
  price_seg VARCHAR(64), extradesc TEXT, state VARCHAR(16), focus_desc VARCHAR(255), intent_huxing VARCHAR(64), telno VARCHAR(32), confirm_date BIGINT, confirm_userid INT);
CREATE TABLE eval_response (id INT AUTO_INCREMENT PRIMARY KEY, userid INT, reqid INT, createdate BIGINT, totaldesc TEXT, isopen CHAR(1), state CHAR(1), replydate BIGINT, dasang_state VARCHAR(8));
CREATE TABLE eval_response_detail (id INT AUTO_INCREMENT PRIMARY KEY, respid INT, h1_loupanname VARCHAR(128), h1_addr VARCHAR(255), h1_housetype VARCHAR(64), h1_price VARCHAR(64),
  h1_huxing VARCHAR(64), h1_soufu VARCHAR(64), h1_yuegong VARCHAR(64), h1_layer VARCHAR(64), h1_peitao VARCHAR(255), h1_img VARCHAR(512));
CREATE VIEW last3day_evalrequest_resp AS SELECT r.id AS id, COUNT(s.id) AS respnum FROM eval_request r LEFT JOIN eval_response s ON s.reqid=r.id GROUP BY r.id;
CREATE TABLE subject_report (id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR(255), userCode VARCHAR(32), subject_time VARCHAR(32), subject_time_long BIGINT, impression TEXT, imgurl VARCHAR(512),
  subjectUrl VARCHAR(512), city VARCHAR(64), district VARCHAR(64), district_area VARCHAR(64), keyword_housename VARCHAR(128), state VARCHAR(16));
CREATE TABLE kanfang_diary (id INT AUTO_INCREMENT PRIMARY KEY, userid INT, prof_userid INT, title VARCHAR(255), totaldesc TEXT, peitu_img VARCHAR(512), createdate BIGINT);
CREATE TABLE kanfang_diary_detail (id INT AUTO_INCREMENT PRIMARY KEY, parentid INT, sec_title VARCHAR(255), sec_text TEXT, sec_img VARCHAR(512));
CREATE TABLE followgraph (id INT AUTO_INCREMENT PRIMARY KEY, usercode INT, focus_usercode INT, createtime BIGINT);
CREATE TABLE activities (id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR(255), content TEXT, imagePath VARCHAR(512), mapx DOUBLE, mapy DOUBLE);
CREATE TABLE activity_talk (id INT AUTO_INCREMENT PRIMARY KEY, userCode VARCHAR(32), talkTime BIGINT, talkContent TEXT, aid INT);
CREATE TABLE stepactivities (id INT AUTO_INCREMENT PRIMARY KEY, usercode VARCHAR(32), activity_id INT, stepTime BIGINT);
CREATE TABLE house_daogou (id INT AUTO_INCREMENT PRIMARY KEY, newcode VARCHAR(32), usercode INT, daogou_desc TEXT, isMain VARCHAR(8), telno VARCHAR(32));
CREATE TABLE daogou_eval (id INT AUTO_INCREMENT PRIMARY KEY, daogou_id INT, eval VARCHAR(8), evaldesc TEXT, evaltime BIGINT, usercode INT);
CREATE TABLE daogou_talk (id BIGINT AUTO_INCREMENT PRIMARY KEY, daogou_id INT, usercode INT, forusercode INT, talkcontent TEXT, talktime BIGINT);
CREATE VIEW V_Daogou_EvalNum AS SELECT a.usercode AS usercode, COUNT(b.id) AS evalnum FROM house_daogou a LEFT JOIN daogou_eval b ON a.id=b.daogou_id GROUP BY a.usercode;
CREATE VIEW V_DaoGou_TalkLastState AS SELECT t.daogou_id, t.forusercode, t.talkcontent, t.talktime FROM daogou_talk t
  WHERE t.talktime = (SELECT MAX(x.talktime) FROM daogou_talk x WHERE x.daogou_id=t.daogou_id AND x.forusercode=t.forusercode);
CREATE TABLE house_evaluation (id INT AUTO_INCREMENT PRIMARY KEY, userCode VARCHAR(32), newCode VARCHAR(32), advantage TEXT, disadvantage TEXT, evaluation_time VARCHAR(32), evaluation_time_long BIGINT,
  praise_num INT, view_num INT, price_score INT, diduan_score INT, huxing_score INT, peitao_score INT, shequ_score INT, jiaotong_score INT, zhoubian_score INT, dev_score INT);
CREATE TABLE house_quan (id INT AUTO_INCREMENT PRIMARY KEY, newcode VARCHAR(32), userid INT, title_main VARCHAR(255), title_sub VARCHAR(255), body_text TEXT, createtime VARCHAR(32), createtime_long BIGINT, reply_num INT,
  image_1_url VARCHAR(512), image_1_thumb_url VARCHAR(512), image_2_url VARCHAR(512), image_2_thumb_url VARCHAR(512), image_3_url VARCHAR(512), image_3_thumb_url VARCHAR(512),
  image_4_url VARCHAR(512), image_4_thumb_url VARCHAR(512), image_5_url VARCHAR(512), image_5_thumb_url VARCHAR(512), image_6_url VARCHAR(512), image_6_thumb_url VARCHAR(512),
  image_7_url VARCHAR(512), image_7_thumb_url VARCHAR(512), image_8_url VARCHAR(512), image_8_thumb_url VARCHAR(512), image_9_url VARCHAR(512), image_9_thumb_url VARCHAR(512));
CREATE TABLE house_quan_evaluation (id INT AUTO_INCREMENT PRIMARY KEY, quan_id INT, userid INT, createtime VARCHAR(32), createtime_long BIGINT, replyto_userid INT, reply_text TEXT,
  image_1_url VARCHAR(512), image_1_thumb_url VARCHAR(512), image_2_url VARCHAR(512), image_2_thumb_url VARCHAR(512), image_3_url VARCHAR(512), image_3_thumb_url VARCHAR(512));
CREATE TABLE kanfang_request (id INT AUTO_INCREMENT PRIMARY KEY, newcode VARCHAR(32), loupanname VARCHAR(128), state VARCHAR(16), memo TEXT, createdate BIGINT, telno VARCHAR(32), username VARCHAR(64),
  sex VARCHAR(8), userid INT, prof_userid INT, yue_date VARCHAR(32), yue_time VARCHAR(32), replydate BIGINT, replydesc TEXT, processdate BIGINT, enddate BIGINT);
CREATE TABLE kfqupdate (id INT AUTO_INCREMENT PRIMARY KEY, software_type VARCHAR(16), verno VARCHAR(16), packagesize VARCHAR(16), release_date BIGINT, downpath VARCHAR(512), fromcompany VARCHAR(128), release_note TEXT);
CREATE TABLE search_record (id INT AUTO_INCREMENT PRIMARY KEY, usercode INT, buytime VARCHAR(32), focusarea VARCHAR(255), huxing VARCHAR(64), moneyscope VARCHAR(64), createtime BIGINT);
CREATE TABLE usradvice (id INT AUTO_INCREMENT PRIMARY KEY, usercode INT, starnum FLOAT, advicetext TEXT, createtime BIGINT);
CREATE TABLE useinfo_authen (id INT AUTO_INCREMENT PRIMARY KEY, userid INT, state VARCHAR(16), reseandesc TEXT, createdate BIGINT, authendate BIGINT);
