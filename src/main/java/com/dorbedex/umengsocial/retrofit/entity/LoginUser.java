package com.dorbedex.umengsocial.retrofit.entity;

import com.dorbedex.umengsocial.entity.LoginUserEntity;

/**
 * Reply of api/user_login (phone and password): the signed-in user.
 */
public class LoginUser extends LoginUserEntity {
}
